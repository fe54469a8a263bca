// Stand-in for the storage-device library: a partition that belongs to a snapshot container.
// Record layout (little-endian), as the server sends it for component 228:
//   @0 media extent uid (8)  @8 container uid (8)  @16 logical media ID (8)
//   @24 logical drive/volume ID (4)  @28 partition (2)
package autoraidclass.dataService;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class SASMediaExtent extends DataServiceObject {
    private long sasUid, logicalMediaId;
    private int ldLvId, partition;

    public SASMediaExtent(byte[] data, Device device) {
        this(Bytes.s64(data, 0), Bytes.s64(data, 8), Bytes.s64(data, 16), Bytes.s32(data, 24), Bytes.u16(data, 28), device);
    }

    public SASMediaExtent(long uid, long sasUid, long logicalMediaId, int ldLvId, int partition, Device device) {
        this.uid = uid;
        this.sasUid = sasUid;
        this.logicalMediaId = logicalMediaId;
        this.ldLvId = ldLvId;
        this.partition = partition;
        this.device = device;
    }

    public long getMediaExtentUid() { return uid; }
    public long getSASUid() { return sasUid; }
    public long getLogicalMediaID() { return logicalMediaId; }
    public int getLdLvId() { return ldLvId; }
    public int getPartitionTag() { return partition; }
}
