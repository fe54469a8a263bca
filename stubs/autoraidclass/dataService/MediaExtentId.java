// Stand-in for the storage-device library: the identity of a media extent (component 234, first
// record of each pair). Layout (little-endian): @0 media extent uid (8)
// @8 logical drive/volume ID (4)  @12 partition (2)
package autoraidclass.dataService;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class MediaExtentId {
    public final long uid;
    public final int ldLvId, partition;

    public MediaExtentId(byte[] data, Device device) {
        uid = Bytes.s64(data, 0);
        ldLvId = Bytes.s32(data, 8);
        partition = Bytes.u16(data, 12);
    }

    public int getLdLvId() { return ldLvId; }
}
