// Stand-in for the storage-device library: a logical volume. Layout: see LogicalMedia (the RAID
// level and stripe index bytes are not used).
package autoraidclass.data;

import autoraidclass.Device;

public class LogicalVolume extends LogicalMedia {
    public LogicalVolume(byte[] data, Device device) { super(data, device); }
    public LogicalVolume(LogicalVolume m, Device device) { super(m, device); }
}
