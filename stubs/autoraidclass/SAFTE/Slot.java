// Stand-in for the storage-device library: a drive slot of an enclosure. Layout: see SAFTEDevice.
package autoraidclass.SAFTE;

import autoraidclass.Device;

public class Slot extends SAFTEDevice {
    public Slot(Device device, byte[] data, int descriptor, SAFTEUnit unit) {
        super(device, data, descriptor, unit);
    }
}
