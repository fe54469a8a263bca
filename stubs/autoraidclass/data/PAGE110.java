// Stand-in for the storage-device library: controller information page 1/0x0A (component 224).
// source: @0 flags (1, bit0 slot-based resource assignment supported).
package autoraidclass.data;

import autoraidclass.Bytes;

public class PAGE110 {
    public byte[] source;

    public boolean isSupportSlotBasesResourceAssignment() { return (Bytes.u8(source, 0) & 1) != 0; }
}
