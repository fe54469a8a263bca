// Stand-in for the storage-device library: a snapshot set on one partition, holding its images
// (BAT). Record layout (little-endian), as the server sends it for component 229:
//   @0 uid (8)  @8 container uid (8)  @16 logical drive/volume ID (4)  @20 partition (2)
//   @22 type (1)  @23 flags (1, bit0 set of an asynchronous volume pair)
//   @24 uid of the image currently active (8, 0 = none)  @32 active image count (2)
//   @34 create/delete state (1, 0 = in progress)  @35 percent complete (1)  @36 name (ASCII)
package autoraidclass.dataService;

import autoraidclass.AgentException;
import autoraidclass.Bytes;
import autoraidclass.Device;
import autoraidclass.EIException;
import autoraidclass.data.DataManager;
import java.util.ArrayList;

public class BAS extends DataServiceObject {
    public ArrayList backups = new ArrayList();
    public long sasUid, activeBatUid;
    public int ldLvId, partition, type, flags, activeCount, createDeleteState, percent;
    public int maxImages = 128;

    public BAS(byte[] data) throws AgentException, EIException {
        if (data == null || data.length < 36) throw new EIException("short snapshot set record");
        uid = Bytes.s64(data, 0);
        sasUid = Bytes.s64(data, 8);
        ldLvId = Bytes.s32(data, 16);
        partition = Bytes.u16(data, 20);
        type = Bytes.u8(data, 22);
        flags = Bytes.u8(data, 23);
        activeBatUid = Bytes.s64(data, 24);
        activeCount = Bytes.u16(data, 32);
        createDeleteState = Bytes.u8(data, 34);
        percent = Bytes.u8(data, 35);
        name = Bytes.str(data, 36, -1);
    }

    public BAS(Device device, long uid, long sasUid, int ldLvId, int partition, int type, boolean forPairAsync) {
        this.device = device;
        this.uid = uid;
        this.sasUid = sasUid;
        this.ldLvId = ldLvId;
        this.partition = partition;
        this.type = type;
        flags = forPairAsync ? 1 : 0;
        createDeleteState = 1;
        percent = 100;
    }

    public long getBASUid() { return uid; }
    public String getBASIdString() { return hex(uid); }
    public String getSASIdString() { return hex(sasUid); }
    public long getAffLogicalMediaId() { return ldLvId; }
    public int getLdLvId() { return ldLvId; }
    public int getPartitionIndex() { return partition; }
    public long getCurrentlyActiveBATUid() { return activeBatUid; }
    public int getActivedBATCount() { return activeCount; }
    public boolean isBASForVolPairAsync() { return (flags & 1) != 0; }
    public int getCreatDeletState() { return createDeleteState; }
    public int getCompletePercentage() { return percent; }

    /** The images of this set on its device, oldest first. */
    public ArrayList getBelongBAT() {
        ArrayList r = new ArrayList();
        if (device == null) return r;
        for (Object o : device.dataManager.getEIObjects(DataManager.BAT))
            if (((BAT) o).getBASUid() == uid) r.add(o);
        return r;
    }
}
