// Stand-in for the storage-device library: a snapshot image (also a virtual volume of a pool).
// Record layout (little-endian), as the server sends it for components 230, 232 and 233:
//   @0 uid (8)  @8 snapshot set uid (8)  @16 container/pool uid (8)
//   @24 create time (4, seconds from Device.BASETIME)  @28 activation time (4, same)
//   @32 status (1: 0 ready, 1 being created, 3 being deleted)  @33 percent complete (1)
//   @34 flags (1, bit0 active, bit1 mapped to a host)  @35 name (ASCII)
package autoraidclass.dataService;

import autoraidclass.AgentException;
import autoraidclass.Bytes;
import autoraidclass.Device;
import autoraidclass.EIException;
import java.util.Date;

public class BAT extends DataServiceObject {
    public long basUid, sasUid;
    public long createTime, activeTime;
    public int status, percent, flags;

    public BAT(byte[] data) throws AgentException, EIException {
        if (data == null || data.length < 35) throw new EIException("short image record");
        uid = Bytes.s64(data, 0);
        basUid = Bytes.s64(data, 8);
        sasUid = Bytes.s64(data, 16);
        createTime = Bytes.le(data, 24, 4);
        activeTime = Bytes.le(data, 28, 4);
        status = Bytes.u8(data, 32);
        percent = Bytes.u8(data, 33);
        flags = Bytes.u8(data, 34);
        name = Bytes.str(data, 35, -1);
    }

    public BAT(Device device, long uid, long basUid, long sasUid, long createTime) {
        this.device = device;
        this.uid = uid;
        this.basUid = basUid;
        this.sasUid = sasUid;
        this.createTime = createTime;
        percent = 100;
    }

    public long getBATUid() { return uid; }
    public String getBATIdString() { return hex(uid); }
    public long getBASUid() { return basUid; }
    public long getSASUid() { return sasUid; }
    public int getStatus() { return status; }
    public int getCompletePercentage() { return percent; }
    public long getActActualTime() { return activeTime; }
    public boolean isValidActive() { return (flags & 1) != 0 && status == 0; }
    public BAS getOwnBAS() { return device == null ? null : device.getBASObject(basUid); }

    public boolean isMapped() {
        return device != null ? device.isSnapshotMapped(uid) : (flags & 2) != 0;
    }

    public String getCreateTimeString() {
        return Device.DATE_FMT.format(new Date(1000L * (Device.BASETIME + createTime)));
    }
}
