// Stand-in for the storage-device library: an enclosure (component 217). Layout (little-endian):
// the header of SAFTEDevice (@0 type code, @1 channel, @2 device ID (2), @4 enclosure ID (2),
// @12 descriptor (4)), then @16 serial number (16 ASCII hex digits), @32 logical unit ID (ASCII,
// to the end).
package autoraidclass.SAFTE;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class SAFTEUnit extends SAFTEDevice {
    public String SN;
    public String logicalUnitIDString;

    public SAFTEUnit(Device device, byte[] data, int descriptor) {
        super(device, data, descriptor, null);
        SN = Bytes.str(data, 16, 16);
        logicalUnitIDString = Bytes.str(data, 32, -1);
    }

    public SAFTEDevice getDevice() { return this; }
}
