// Stand-in for the storage-device library: what a logical drive and a logical volume share.
// Record layout (little-endian), as the server sends it for component 203 / 222:
//   @0 id (4)  @4 size in MB (8)  @12 status (1)  @13 flags (1, bit0 assigned to a remote
//   controller)  @14 RAID level (1)  @15 stripe index (1)  @16 name (ASCII, to the end)
// The partition table (component 219) is filled in by the caller:
//   partitionData[p] = { start MB, size MB, reserved, use flags } with the use flags
//   MAPPED 0x10, CONTAINER 0x20, SNAPSHOT_SOURCE 0x40, PAIR_MEMBER 0x80.
package autoraidclass.data;

import autoraidclass.Bytes;
import autoraidclass.Device;
import java.util.ArrayList;
import java.util.Vector;

public class LogicalMedia {
    public static final int MAPPED = 0x10, CONTAINER = 0x20, SNAPSHOT_SOURCE = 0x40, PAIR_MEMBER = 0x80;

    public long[][] partitionData = new long[0][4];
    public String[] partitionName = new String[0];
    protected int id;
    protected long size;
    protected int status, flags, raidLevel, stripeIndex;
    protected String name;
    protected Device device;

    public LogicalMedia(byte[] data, Device device) {
        this.device = device;
        id = Bytes.s32(data, 0);
        size = Bytes.s64(data, 4);
        status = Bytes.u8(data, 12);
        flags = Bytes.u8(data, 13);
        raidLevel = Bytes.u8(data, 14);
        stripeIndex = Bytes.u8(data, 15);
        name = Bytes.str(data, 16, -1);
        // until a partition table arrives the whole volume is one partition
        partitionData = new long[][] { { 0, size, 0, 0 } };
        partitionName = new String[] { "" };
    }

    /** A copy of m held by another device, with its own partition table. */
    public LogicalMedia(LogicalMedia m, Device device) {
        this.device = device;
        id = m.id;
        size = m.size;
        status = m.status;
        flags = m.flags;
        raidLevel = m.raidLevel;
        stripeIndex = m.stripeIndex;
        name = m.name;
        partitionData = new long[m.getPartitionCount()][];
        for (int p = 0; p < partitionData.length; p++) partitionData[p] = m.partitionData[p].clone();
        partitionName = m.partitionName.clone();
    }

    public int getId() { return id; }
    public String getIdString() { return Integer.toHexString(id).toUpperCase(); }
    public long getSize() { return size; }
    public int getStatus() { return status; }
    public int getPartitionCount() { return partitionData == null ? 0 : partitionData.length; }

    /** One Vector per partition: start (MB), size (MB), start sector (512-byte sectors). */
    public ArrayList getPartitionList() {
        ArrayList list = new ArrayList();
        for (int p = 0; p < getPartitionCount(); p++) {
            Vector v = new Vector();
            v.add(Long.valueOf(partitionData[p][0]));
            v.add(Long.valueOf(partitionData[p][1]));
            v.add(Long.valueOf(partitionData[p][0] * 2048));
            list.add(v);
        }
        return list;
    }

    boolean anyPartition(int flag) {
        for (int p = 0; p < getPartitionCount(); p++)
            if ((partitionData[p][3] & flag) != 0) return true;
        return false;
    }

    public boolean isMapped() { return anyPartition(MAPPED); }
    public boolean isMapped(int p) { return p >= 0 && p < getPartitionCount() && (partitionData[p][3] & MAPPED) != 0; }
    public boolean isPartitionSAS() { return anyPartition(CONTAINER); }
    public boolean isPartitionBAS() { return anyPartition(SNAPSHOT_SOURCE); }
    public boolean isPartitionSMS() { return anyPartition(PAIR_MEMBER); }
    public boolean isAssignedRemote() { return (flags & 1) != 0; }
    public void setAssignedRemote(boolean b) { flags = b ? flags | 1 : flags & ~1; }
}
