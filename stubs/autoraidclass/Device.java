// Stand-in for the storage-device library: one controller. It talks to no device: its objects
// (channels, drives, logical drives and volumes with their partitions, host LUN maps, and the
// data-service containers, snapshot sets and images, pair members and pairs) are the lists of
// dataManager that it is given (DataManager.setEIObjects) or builds itself, and every operation
// below changes those lists at once. The partition use flags (LogicalMedia) are kept in step.
package autoraidclass;

import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.data.Channel;
import autoraidclass.data.DataManager;
import autoraidclass.data.LogicalMedia;
import autoraidclass.data.RemoteMediaExtent;
import autoraidclass.data.filterObject;
import autoraidclass.data.lunObject;
import autoraidclass.dataService.BAS;
import autoraidclass.dataService.BAT;
import autoraidclass.dataService.DataServiceObject;
import autoraidclass.dataService.SAS;
import autoraidclass.dataService.SASMediaExtent;
import autoraidclass.dataService.SMP;
import autoraidclass.dataService.SMS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Device {
    /** Controller times count seconds from this moment (2000-01-01 00:00 UTC). */
    public static final long BASETIME = 946684800L;
    public static final SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
    static {
        DATE_FMT.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }
    /** Logical drives assigned to other controllers, by the uid of the controller given them. */
    private static final HashMap<Integer, ArrayList<RemoteMediaExtent>> ASSIGNED = new HashMap<Integer, ArrayList<RemoteMediaExtent>>();

    public final DataManager dataManager = new DataManager(this);
    /** Enclosures (SAFTEUnit, the controller's own first) to their elements by descriptor. */
    public final HashMap SAFTEDevices = new LinkedHashMap();
    public int uid;
    public int deviceId;
    public String modelName = "";
    public int maxImages = 128;
    public String lockOwner;
    private final Agent agent;
    private long nextUid = 1;

    public Device(Agent agent, int uid, int deviceId) {
        this.agent = agent;
        this.uid = uid;
        this.deviceId = deviceId;
    }

    public Agent getAgent() { return agent; }
    public int getUID() { return uid; }
    public String getModelName() { return modelName; }
    public void close() throws AgentException { agent.close(); }
    public void forceLock(String owner, int timeout) { lockOwner = owner; }
    public int getSMPCount() { return list(DataManager.SMP).size(); }
    public int getBASCount() { return list(DataManager.BAS).size(); }
    public int maxSnapshotCountPerVolume() { return maxImages; }
    public int getMaxBATPerBAS() { return maxImages; }

    private ArrayList list(int type) { return dataManager.list(type); }

    private long now() { return System.currentTimeMillis() / 1000 - BASETIME; }

    private synchronized long newUid() {
        while (find(nextUid) != null) nextUid++;
        return nextUid++;
    }

    private DataServiceObject find(long uid) {
        int[] types = { DataManager.SAS, DataManager.MEDIA_EXTENT, DataManager.BAS, DataManager.BAT, DataManager.SMS, DataManager.SMP };
        for (int t : types)
            for (Object o : list(t))
                if (((DataServiceObject) o).getUid() == uid) return (DataServiceObject) o;
        return null;
    }

    private <T> T add(int type, T o) {
        list(type).add(o);
        refreshFlags();
        return o;
    }

    // ---- channels and enclosures

    public Channel[] getHostChannel() {
        ArrayList r = new ArrayList();
        for (Object o : list(DataManager.CHANNEL))
            if (((Channel) o).isHost()) r.add(o);
        return (Channel[]) r.toArray(new Channel[0]);
    }

    public boolean isISCSI() {
        for (Channel c : getHostChannel())
            if (c.isNetHost()) return true;
        return false;
    }

    public String getHostChlIpAddress() {
        for (Channel c : getHostChannel())
            if (c.isNetHost()) return c.getIpAddress();
        return agent.getIP();
    }

    public boolean isRaidSafteUnit(SAFTEUnit unit) {
        Iterator it = SAFTEDevices.keySet().iterator();
        return it.hasNext() && it.next() == unit;
    }

    // ---- re-reading: the lists are the device's state, so only the derived flags are rebuilt;
    // initAllData also reports an agent that is not connected.

    public void initAllData() throws AgentException {
        if (agent.IO_DOWN) throw new AgentException("agent " + agent.getIP() + " is not connected");
        refreshFlags();
    }
    public void initAllLogicalDrives() { refreshFlags(); }
    public void initAllHostLuns() { refreshFlags(); }
    public void initAllSASs() { refreshFlags(); }
    public void initAllMediaExtentId() { refreshFlags(); }
    public void initAllSASAndBASAndBAT() { refreshFlags(); }
    public void initAllSMSAndSMP() { refreshFlags(); }
    public void refreshEIObjectData(Object o) { }
    public void updateSAS(SAS sas, boolean all) { }
    public void updateSMP(SMP smp, boolean all) { }
    public void updateSMP(SMP smp) { }

    public void initRemoteMediaExtents() {
        synchronized (ASSIGNED) {
            ArrayList<RemoteMediaExtent> l = ASSIGNED.get(uid);
            dataManager.setEIObjects(DataManager.REMOTE_MEDIA_EXTENT, l);
        }
    }

    public void setAssignLDToController(int ldId, String controllerName, int controllerUid) {
        LogicalMedia m = media(ldId);
        if (m == null) throw new IllegalArgumentException("no logical drive " + ldId);
        m.setAssignedRemote(true);
        synchronized (ASSIGNED) {
            if (!ASSIGNED.containsKey(controllerUid)) ASSIGNED.put(controllerUid, new ArrayList<RemoteMediaExtent>());
            ASSIGNED.get(controllerUid).add(new RemoteMediaExtent(ldId, agent.getIP()));
        }
    }

    public void setAssignLDToISCSIController(int ldId, String hostChannelIp, int controllerUid) {
        setAssignLDToController(ldId, hostChannelIp, controllerUid);
    }

    // ---- partitions

    private LogicalMedia media(long id) {
        for (int t : new int[] { DataManager.LOGICAL_DRIVE, DataManager.LOGICAL_VOLUME })
            for (Object o : list(t))
                if (((LogicalMedia) o).getId() == id) return (LogicalMedia) o;
        return null;
    }

    private long partitionSize(long id, int part) {
        LogicalMedia m = media(id);
        return m == null || part < 0 || part >= m.getPartitionCount() ? 0 : m.partitionData[part][1];
    }

    /** Start (MB), size (MB) and name of a partition; zeros and "" when there is none. */
    public ArrayList getPartitionData(int id, int part) {
        ArrayList r = new ArrayList();
        LogicalMedia m = media(id);
        boolean ok = m != null && part >= 0 && part < m.getPartitionCount();
        r.add(Long.valueOf(ok ? m.partitionData[part][0] : 0));
        r.add(Long.valueOf(ok ? m.partitionData[part][1] : 0));
        r.add(ok && m.partitionName[part] != null ? m.partitionName[part] : "");
        return r;
    }

    /** New partition table: one (start, length) list per partition. */
    public void setPartition(int id, ArrayList partitions) throws AgentException {
        LogicalMedia m = media(id);
        if (m == null) throw new AgentException("no logical drive " + id);
        long[][] data = new long[partitions.size()][4];
        String[] names = new String[partitions.size()];
        for (int p = 0; p < data.length; p++) {
            List e = (List) partitions.get(p);
            data[p][0] = ((Number) e.get(0)).longValue();
            data[p][1] = ((Number) e.get(1)).longValue();
            names[p] = "";
        }
        m.partitionData = data;
        m.partitionName = names;
        refreshFlags();
    }

    /** Rebuilds the use flags of every partition from the maps and data-service objects. */
    private synchronized void refreshFlags() {
        for (int t : new int[] { DataManager.LOGICAL_DRIVE, DataManager.LOGICAL_VOLUME })
            for (Object o : list(t)) {
                LogicalMedia m = (LogicalMedia) o;
                for (int p = 0; p < m.getPartitionCount(); p++) {
                    long f = m.partitionData[p][3] & ~0xF0L;
                    if (IsLdLvMapped(m.getId(), p)) f |= LogicalMedia.MAPPED;
                    if (isSASPartition(m.getId(), p)) f |= LogicalMedia.CONTAINER;
                    if (isBASSourcePartition(m.getId(), p)) f |= LogicalMedia.SNAPSHOT_SOURCE;
                    if (getSMSObject(m.getId(), p) != null) f |= LogicalMedia.PAIR_MEMBER;
                    m.partitionData[p][3] = f;
                }
            }
    }

    // ---- host LUN maps

    public boolean IsLdLvMapped(long id, int part) {
        for (int t : new int[] { DataManager.HOST_LUN_MAP, DataManager.LUN_FILTER })
            for (Object o : list(t)) {
                lunObject l = (lunObject) o;
                boolean snapshot = l instanceof filterObject && ((filterObject) l).getSnapshotLVolId() != -1;
                if (!snapshot && l.getLogicalVolumeId() == id && l.getPartitionNo() == part) return true;
            }
        return false;
    }

    public boolean isSnapshotMapped(long batUid) {
        for (Object o : list(DataManager.LUN_FILTER))
            if (((filterObject) o).getSnapshotLVolId() == batUid) return true;
        return false;
    }

    public void setHostLun(int channel, int scsiId, int lun, int hostId, int idMask, int volumeId, int part) throws AgentException {
        if (media(volumeId) == null) throw new AgentException("no logical drive or volume " + volumeId);
        byte[] b = new byte[20];
        Bytes.put(b, 12, 4, volumeId);
        Bytes.put(b, 16, 1, part);
        add(DataManager.HOST_LUN_MAP, new lunObject(b, scsiId, channel, lun, this));
    }

    public void addSnapshotLunFilter(int channel, int scsiId, int lun, int a, int b, long batUid,
            String hostId, String idMask, String name, int type) throws AgentException {
        if (getBATObject(batUid) == null) throw new AgentException("no snapshot image " + batUid);
        add(DataManager.LUN_FILTER, new filterObject(null, 0, 0, batUid, scsiId, channel, lun,
                0x01 | filterObject.SNAPSHOT, hostId, idMask, new StringBuffer(name), 0, 0, this));
    }

    public void deleteHostLun(int channel, int scsiId, int lun) {
        for (int t : new int[] { DataManager.HOST_LUN_MAP, DataManager.LUN_FILTER })
            for (Iterator it = list(t).iterator(); it.hasNext();) {
                lunObject l = (lunObject) it.next();
                if (l.getChannelNum() == channel && l.getScsiID() == scsiId && l.getLunNum() == lun) it.remove();
            }
        refreshFlags();
    }

    public void unmapPartition(int id, int part) {
        for (int t : new int[] { DataManager.HOST_LUN_MAP, DataManager.LUN_FILTER })
            for (Iterator it = list(t).iterator(); it.hasNext();) {
                lunObject l = (lunObject) it.next();
                boolean snapshot = l instanceof filterObject && ((filterObject) l).getSnapshotLVolId() != -1;
                if (!snapshot && l.getLogicalVolumeId() == id && l.getPartitionNo() == part) it.remove();
            }
        refreshFlags();
    }

    public void unmapSnapshot(long batUid) {
        for (Iterator it = list(DataManager.LUN_FILTER).iterator(); it.hasNext();)
            if (((filterObject) it.next()).getSnapshotLVolId() == batUid) it.remove();
    }

    // ---- containers (SAS)

    public boolean isSASPartition(int id, int part) {
        return getSASObject(id, part) != null;
    }

    public SAS getSASObject(int id, int part) {
        for (Object o : list(DataManager.MEDIA_EXTENT)) {
            SASMediaExtent me = (SASMediaExtent) o;
            if (me.getLdLvId() == id && me.getPartitionTag() == part)
                for (Object s : list(DataManager.SAS))
                    if (((SAS) s).getSASUid() == me.getSASUid()) return (SAS) s;
        }
        return null;
    }

    /** A container on partition 0 of the logical drive ldlvLogUid. */
    public SAS createAndGetSAS(long ldlvDataUid, long ldlvLogUid, int scType, long scUid,
            long initialSnapshotSize, long poolSize) throws AgentException {
        if (media(ldlvLogUid) == null) throw new AgentException("no logical drive " + ldlvLogUid);
        SAS sas = new SAS(scUid != 0 ? scUid : newUid(), poolSize, this);
        list(DataManager.SAS).add(sas);
        add(DataManager.MEDIA_EXTENT, new SASMediaExtent(newUid(), sas.getSASUid(), ldlvLogUid, (int) ldlvLogUid, 0, this));
        return sas;
    }

    // ---- snapshot sets (BAS) and images (BAT)

    public boolean isBASSourcePartition(int id, int part) {
        for (Object o : list(DataManager.BAS))
            if (((BAS) o).getLdLvId() == id && ((BAS) o).getPartitionIndex() == part) return true;
        return false;
    }

    public BAS getBASObject(long basUid) {
        DataServiceObject o = find(basUid);
        return o instanceof BAS ? (BAS) o : null;
    }

    public BAT getBATObject(long batUid) {
        DataServiceObject o = find(batUid);
        return o instanceof BAT ? (BAT) o : null;
    }

    public BAS getBASByBATUid(long batUid) {
        BAT bat = getBATObject(batUid);
        return bat == null ? null : getBASObject(bat.getBASUid());
    }

    public BAS createAndGetBAS(long sasUid, int id, int part, int type, int maxImages) {
        BAS bas = new BAS(this, newUid(), sasUid, id, part, type, false);
        bas.maxImages = maxImages;
        return add(DataManager.BAS, bas);
    }

    public BAS createAndGetBASForAsync(SMS sms, int type, int maxImages, boolean a, boolean b) {
        BAS bas = new BAS(this, newUid(), sms.sasUid, sms.getLdLvId(), sms.getPartitionTag(), type, true);
        bas.maxImages = maxImages;
        return add(DataManager.BAS, bas);
    }

    public BAS createAndGetBASForAsyncTakeSI(SMS sms, int type, int maxImages, boolean a) {
        BAS bas = createAndGetBAS(sms.sasUid, sms.getLdLvId(), sms.getPartitionTag(), type, maxImages);
        return bas;
    }

    public BAT createAndGetBAT(long basUid, int type) throws AgentException {
        BAS bas = getBASObject(basUid);
        if (bas == null) throw new AgentException("no snapshot set " + basUid);
        return add(DataManager.BAT, new BAT(this, newUid(), basUid, bas.sasUid, now()));
    }

    public BAT createAndGetBATForAsync(SMS sms, BAS bas, boolean target) throws AgentException {
        return createAndGetBAT(bas.getBASUid(), 0);
    }

    /** Activates (status 0) or deactivates an image of the set; index 0 is the newest. */
    public void setBASActive(long sasUid, long basUid, int index, int status) throws AgentException {
        BAS bas = getBASObject(basUid);
        ArrayList bats = bas == null ? new ArrayList() : bas.getBelongBAT();
        if (index < 0 || index >= bats.size()) throw new AgentException("no image " + index + " in set " + basUid);
        BAT bat = (BAT) bats.get(bats.size() - 1 - index);
        bat.flags = status == 0 ? bat.flags | 1 : bat.flags & ~1;
        if (status == 0) bat.activeTime = now();
        recount(bas);
    }

    private void recount(BAS bas) {
        bas.activeCount = 0;
        bas.activeBatUid = 0;
        for (Object o : bas.getBelongBAT())
            if (((BAT) o).isValidActive()) {
                bas.activeCount++;
                bas.activeBatUid = ((BAT) o).getBATUid();
            }
    }

    /** The set keeps its schedules in bas.backups; this checks the set is on the device. */
    public void setBackupSchedule(BAS bas) throws AgentException {
        if (getBASObject(bas.getBASUid()) != bas) throw new AgentException("no snapshot set " + bas.getBASIdString());
    }

    /** Deletes the images of the set taken after the image batUid (to roll back to it). */
    public void deleteAllBATs(long sasUid, long basUid, long batUid) throws AgentException {
        BAS bas = getBASObject(basUid);
        BAT keep = getBATObject(batUid);
        if (bas == null || keep == null) throw new AgentException("no image " + batUid);
        boolean after = false;
        for (Object o : bas.getBelongBAT()) {
            if (after) {
                unmapSnapshot(((BAT) o).getBATUid());
                list(DataManager.BAT).remove(o);
            }
            after |= o == keep;
        }
        recount(bas);
    }

    // ---- volume pairs: members (SMS) and pairs (SMP)

    public SMS getSMSObject(int id, int part) {
        for (Object o : list(DataManager.SMS)) {
            SMS s = (SMS) o;
            if (s.getSrcBAT() == null && s.getLdLvId() == id
                    && (s.getPartitionIndex() == part || s.getPartitionIndex() == -1 && s.getPartitionTag() == part))
                return s;
        }
        return null;
    }

    public SMS getSMSByBATUid(long batUid) {
        for (Object o : list(DataManager.SMS)) {
            SMS s = (SMS) o;
            if (s.getSrcBAT() != null && s.getSrcBAT().getBATUid() == batUid) return s;
        }
        return null;
    }

    public SMS createAndGetSMS(long sasUid, int id, int part, int a, int b, int c) throws AgentException {
        if (media(id) == null) throw new AgentException("no logical drive or volume " + id);
        return add(DataManager.SMS, new SMS(this, newUid(), sasUid, id, part, part, id, null, partitionSize(id, part)));
    }

    /** A member on a logical drive of another controller assigned to this one. */
    public SMS createAndGetSMSfromRemoteMe(long sasUid, int id, int part, int a, int b, int c) {
        return add(DataManager.SMS, new SMS(this, newUid(), sasUid, id, -1, part, id, null, 0));
    }

    /** A member on a snapshot image. */
    public SMS createAndGetSMS(long sasUid, long batUid, int a, int b, int c) throws AgentException {
        BAT bat = getBATObject(batUid);
        if (bat == null) throw new AgentException("no snapshot image " + batUid);
        BAS bas = getBASObject(bat.getBASUid());
        long size = bas == null ? 0 : partitionSize(bas.getLdLvId(), bas.getPartitionIndex());
        return add(DataManager.SMS, new SMS(this, newUid(), sasUid, -1, -1, -1, batUid, bat, size));
    }

    public SMP createAndGetSMP(long srcSMSUid, long dstSMSUid) throws AgentException {
        DataServiceObject s = find(srcSMSUid), d = find(dstSMSUid);
        if (!(s instanceof SMS) || !(d instanceof SMS)) throw new AgentException("no pair member " + srcSMSUid + "/" + dstSMSUid);
        SMP smp = new SMP(this, newUid(), (SMS) s, (SMS) d, now());
        ((SMS) s).smp = smp;
        ((SMS) d).smp = smp;
        return add(DataManager.SMP, smp);
    }

    public SMP createAndGetSMPForAsync(long srcSMSUid, long dstSMSUid, String[] snapshotIds, String poolName) throws AgentException {
        SMP smp = createAndGetSMP(srcSMSUid, dstSMSUid);
        smp.asyncIds = snapshotIds;
        smp.poolName = poolName;
        return smp;
    }
}
