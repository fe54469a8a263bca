// Stand-in for the storage-device library: a logical drive (RAID set). Layout: see LogicalMedia.
package autoraidclass.data;

import autoraidclass.Device;

public class LogicalDrive extends LogicalMedia {
    public LogicalDrive(byte[] data, Device device) { super(data, device); }
    public LogicalDrive(LogicalDrive m, Device device) { super(m, device); }

    public int getLogicalDriveID() { return id; }
    public String getLogicalDriveName() { return name; }
    public long getLogicalDriveSize() { return size; }
    public int getRaidLevel() { return raidLevel; }
    public int getStripeIndex() { return stripeIndex; }
}
