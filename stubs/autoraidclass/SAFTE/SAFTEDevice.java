// Stand-in for the storage-device library: one element of an enclosure (slot, fan, power supply,
// ...), as the server sends it for component 238 (after the 2-byte unit descriptor). Layout
// (little-endian), shared with SAFTEUnit:
//   @0 type code (1, 17 = drive slot)  @1 channel (1)  @2 device ID (2)  @4 enclosure ID (2)
//   @6 reserved (6)  @12 descriptor (4)
package autoraidclass.SAFTE;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class SAFTEDevice {
    public static final int SLOT = 17;
    public byte[] data;
    public SAFTEUnit unit;
    public int descriptor, typeCode, channelNum, deviceID, enclosureID;

    public SAFTEDevice(Device device, byte[] data, int descriptor, SAFTEUnit unit) {
        this.data = data;
        this.descriptor = descriptor;
        this.unit = unit;
        parseFields();
    }

    public void parseFields() {
        typeCode = Bytes.u8(data, 0);
        channelNum = Bytes.u8(data, 1);
        deviceID = Bytes.u16(data, 2);
        enclosureID = Bytes.u16(data, 4);
    }

    /** The element as its own kind: a Slot for a drive slot, else this. */
    public SAFTEDevice getDevice() {
        return typeCode == SLOT ? new Slot(null, data, descriptor, unit) : this;
    }
}
