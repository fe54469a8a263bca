// Stand-in for the storage-device library: controller information page 0/0 (component 224).
// source layout (little-endian): @0 EI specification version (8 ASCII, e.g. "02.32")
//   @8 serial number (4)  @12 cache size in MB (4)  @16 CPU type (16 ASCII)
//   @32 boot record version (16 ASCII)
package autoraidclass.data;

import autoraidclass.Bytes;

public class PAGE00 {
    public byte[] source;

    public String getEISpecVersion() { return Bytes.str(source, 0, 8); }
    public int getSerialNum() { return Bytes.s32(source, 8); }
    public int getCacheSize() { return Bytes.s32(source, 12); }
    public String getCPUType() { return Bytes.str(source, 16, 16); }
    public String getBRVersion() { return Bytes.str(source, 32, 16); }
}
