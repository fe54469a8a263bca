// Stand-in for the storage-device library: controller information page 5/2 (component 224).
// source: @0 flags (1, bit0 resources assigned by controller role rather than by slot).
package autoraidclass.data;

import autoraidclass.Bytes;

public class PAGE52 {
    public byte[] source;

    public boolean isAssignByCtlrRole() { return (Bytes.u8(source, 0) & 1) != 0; }
}
