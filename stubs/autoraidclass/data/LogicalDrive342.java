// Stand-in for the storage-device library: the logical drive record of firmware 342; this
// stand-in reads every firmware's record with the layout of LogicalMedia.
package autoraidclass.data;

import autoraidclass.Device;

public class LogicalDrive342 extends LogicalDrive {
    public LogicalDrive342(byte[] data, Device device) { super(data, device); }
}
