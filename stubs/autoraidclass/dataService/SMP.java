// Stand-in for the storage-device library: a volume pair (copy or mirror) from a source member
// to a target member. Made by Device only. Operations (setOp): 2 copy (sync, then split at once),
// 4 and 7 periodic sync with an initial sync, 8 periodic sync without one.
package autoraidclass.dataService;

import autoraidclass.Device;

public class SMP extends DataServiceObject {
    public static final int SIZE_DIFFERS = 14;
    public SMS src, dst;
    public long createTime = -1, splitTime;
    public int op, priority;
    public boolean synced, split;
    public String[] asyncIds;
    public String poolName;

    public SMP(Device device, long uid, SMS src, SMS dst, long createTime) {
        this.device = device;
        this.uid = uid;
        this.src = src;
        this.dst = dst;
        this.createTime = createTime;
    }

    public long getSMPUid() { return uid; }
    public long getSrcSMSUid() { return src.getSMSUid(); }
    public long getDstSMSUid() { return dst.getSMSUid(); }
    public SMS getSrcSMS() { return src; }
    public SMS getDestSMS() { return dst; }
    public int getSrcSMSLdLvUid() { return src.getLdLvId(); }
    public int getSrcSMSLDLVPartIdx() { return src.getPartitionIndex(); }
    public int getSrcSMSLDLVPartTag() { return src.getPartitionTag(); }
    public int getDestSMSLdLvUid() { return dst.getLdLvId(); }
    public String getDestSMSLdLvUidString() { return Integer.toHexString(dst.getLdLvId()).toUpperCase(); }
    public int getDestSMSLDLVPartIdx() { return dst.getPartitionIndex(); }
    public int getDestSMSLDLVPartTag() { return dst.getPartitionTag(); }
    public long getCreateTime() { return createTime; }
    public long getSplitTime() { return splitTime; }
    public boolean isVolSplit() { return split; }
    public boolean syncComplete() { return synced; }
    public boolean isVolumeCopy() { return op == 2; }
    public boolean isSrcMapped() { return src.isSrcMapped(); }
    public boolean isDestSMSMapped() { return dst.isSrcMapped(); }
    public void setPriority(int p) { priority = p; }

    public void setOp(int op) {
        this.op = op;
        startSync(op != 8);
        if (op == 2) splitNow();
    }

    /** The stand-in has no data to move: a sync completes at once. */
    public void startSync(boolean initialSync) {
        split = false;
        synced = true;
    }

    public void reSync() { startSync(true); }

    void splitNow() {
        split = true;
        splitTime = Math.max(1, System.currentTimeMillis() / 1000 - Device.BASETIME);
    }

    /** 0 when the operation may run; SIZE_DIFFERS for a switch of members of different sizes. */
    public int canDoOp(String operation) {
        if (operation.equalsIgnoreCase("switch") && src.size != dst.size) return SIZE_DIFFERS;
        return 0;
    }

    public void switchSrcTarget() {
        SMS t = src;
        src = dst;
        dst = t;
    }
}
