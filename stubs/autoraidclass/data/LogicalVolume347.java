// Stand-in for the storage-device library: the logical volume record of firmware 347; this
// stand-in reads every firmware's record with the layout of LogicalMedia.
package autoraidclass.data;

import autoraidclass.Device;

public class LogicalVolume347 extends LogicalVolume {
    public LogicalVolume347(byte[] data, Device device) { super(data, device); }
}
