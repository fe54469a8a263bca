// Stand-in for the storage-device library: a snapshot container (pool). Record layout
// (little-endian), as the server sends it for components 227 and 231:
//   @0 uid (8)  @8 size in MB (8)  @16 used size in MB (8)  @24 flags (1, bit0 online, bit1 pool)
//   @25 create/delete state (1, 0 = in progress)
package autoraidclass.dataService;

import autoraidclass.AgentException;
import autoraidclass.Bytes;
import autoraidclass.Device;
import autoraidclass.EIException;
import autoraidclass.data.DataManager;
import java.util.ArrayList;

public class SAS extends DataServiceObject {
    public long poolSize, usedSize;
    public int flags, createDeleteState;
    public String virtualAttribute = "";

    public SAS(byte[] data) throws AgentException, EIException {
        if (data == null || data.length < 26) throw new EIException("short container record");
        uid = Bytes.s64(data, 0);
        poolSize = Bytes.s64(data, 8);
        usedSize = Bytes.s64(data, 16);
        flags = Bytes.u8(data, 24);
        createDeleteState = Bytes.u8(data, 25);
    }

    public SAS(long uid, long poolSize, Device device) {
        this.uid = uid;
        this.poolSize = poolSize;
        this.device = device;
        flags = 1;
        createDeleteState = 1;
    }

    public long getSASUid() { return uid; }
    public String getSASIdString() { return hex(uid); }
    public long getPoolSize() { return poolSize; }
    public long getPoolUsedSize() { return usedSize; }
    public boolean isOnline() { return (flags & 1) != 0; }
    public boolean isPool() { return (flags & 2) != 0; }
    public String getStatusString() { return isOnline() ? "Online" : "Offline"; }
    public int getCreateDeleteState() { return createDeleteState; }
    public void setVirtualAttributeWhatEver(String s) { virtualAttribute = s; }

    /** The media extents of this container on its device. */
    public ArrayList getBelongMediaExtent() {
        ArrayList r = new ArrayList();
        if (device == null) return r;
        for (Object o : device.dataManager.getEIObjects(DataManager.MEDIA_EXTENT))
            if (((SASMediaExtent) o).getSASUid() == uid) r.add(o);
        return r;
    }

    public boolean containsPartition(int ldLvId, int partition) {
        for (Object o : getBelongMediaExtent()) {
            SASMediaExtent me = (SASMediaExtent) o;
            if (me.getLdLvId() == ldLvId && me.getPartitionTag() == partition) return true;
        }
        return false;
    }
}
