// Stand-in for the storage-device library: the logical volume record of firmware 349; this
// stand-in reads every firmware's record with the layout of LogicalMedia.
package autoraidclass.data;

import autoraidclass.Device;

public class LogicalVolume349 extends LogicalVolume {
    public LogicalVolume349(byte[] data, Device device) { super(data, device); }
}
