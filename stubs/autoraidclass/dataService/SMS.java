// Stand-in for the storage-device library: one member (source or target) of a volume pair: a
// partition of a logical drive/volume, or a snapshot image (srcBAT). Made by Device only.
package autoraidclass.dataService;

import autoraidclass.Device;

public class SMS extends DataServiceObject {
    public long sasUid, affLogicalMediaId, size;
    public int ldLvId, partIdx, partTag, createDeleteState = 1;
    public BAT srcBAT;
    public SMP smp;

    public SMS(Device device, long uid, long sasUid, int ldLvId, int partIdx, int partTag,
            long affLogicalMediaId, BAT srcBAT, long size) {
        this.device = device;
        this.uid = uid;
        this.sasUid = sasUid;
        this.ldLvId = ldLvId;
        this.partIdx = partIdx;
        this.partTag = partTag;
        this.affLogicalMediaId = affLogicalMediaId;
        this.srcBAT = srcBAT;
        this.size = size;
    }

    public long getSMSUid() { return uid; }
    public long getAffLogicalMediaId() { return affLogicalMediaId; }
    public int getLdLvId() { return ldLvId; }
    public int getPartitionIndex() { return partIdx; }
    public int getPartitionTag() { return partTag; }
    public int getCreateDeletState() { return createDeleteState; }
    public BAT getSrcBAT() { return srcBAT; }
    public SMP getSMP() { return smp; }
    public String getStatusString() { return createDeleteState == 0 ? "Creating" : "Good"; }

    /** Whether this member's volume is mapped to a host. */
    public boolean isSrcMapped() {
        return srcBAT != null ? srcBAT.isMapped() : device.IsLdLvMapped(ldLvId, partTag);
    }

    public void setSrcUnmap() {
        if (srcBAT != null) device.unmapSnapshot(srcBAT.getBATUid());
        else device.unmapPartition(ldLvId, partTag);
    }
}
