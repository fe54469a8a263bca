/*
 * Turns the records of a DeviceInfo into the text that dialogs and wizards show, and builds Device
 * objects for the wizards. getDevice first looks for the controller's record in the server manager
 * of a Frame1 through record. When it finds one, device copies the record into a new Device whose
 * agent is not logged in; otherwise connect logs into the agent, trying plain and then SSL.
 * Lookups by id search the LD list before the LV list, so an id that matches a logical drive is
 * always taken as that drive.
 */
package syroRex.utl;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import autoraidclass.Agent;
import autoraidclass.Device;
import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LogicalVolume;
import autoraidclass.data.filterObject;
import autoraidclass.data.lunObject;

import syroRex.Frame1;
import syroRex.data.DeviceInfo;

/**
 * Display helpers for the storage objects of a DeviceInfo (detail dialog, summary, wizards) and
 * the device connection the data-protection wizards use.
 */
public class RaidToolLib
{
    /** Port of the in-band agent, as Frame1 uses it to rescan. */
    public static final int AGENT_PORT = 58632;

    /** Drive status of an empty slot. */
    public static final int DRIVE_EMPTY = 0x3f;

    /**
     * The drive's transfer speed in MB/s as text; "" when the drive does not report one (0).
     */
    public static String getSpeedString(DeviceInfo deviceInfo, Disk disk)
    {
        int speed = disk.getTransferSpeed();
        return speed > 0 ? String.valueOf(speed) : "";
    }

    /**
     * The drive status codes the detail dialog colours (DiskColorRenderer): 0x3f an empty slot,
     * 255 no drive, 3 a local spare (of its logical drive) and 9 a global spare (the summary's
     * "Spare Disk" view), 128 to 142 drives busy with a background job, 64 and above failed. Any other drive is good: "On-line" when it
     * belongs to a logical drive, else "Good".
     */
    public static String getDriveStatus(DeviceInfo deviceInfo, Disk disk)
    {
        int status = disk.getDriveStatus();
        // Exact codes are tested before the ranges. So 255 gives "Absent" rather than "Failed",
        // and 128 to 142 give "Busy" before the >= 64 test. Examples: 130 gives "Busy", 143
        // "Failed", and 63 with LD id 0 "Good".
        if (status == DRIVE_EMPTY)
            return "Empty";
        if (status == 255)
            return "Absent";
        if (status == 3)
            return "Local Spare";
        if (status == 9)
            return "Global Spare";
        if (status >= 128 && status <= 142)
            return "Busy";
        if (status >= 64)
            return "Failed";
        // A logical drive id of 0 counts as belonging to no logical drive.
        return disk.getLogicalDriveID() != 0 ? "On-line" : "Good";
    }

    static final String[] LD_STATES = {"Good", "Rebuilding", "Degraded", "Failed"};

    /**
     * The state byte of a logical drive or volume record: 0 good, 1 rebuilding, 2 degraded (a
     * member drive lost), 3 failed; other codes are shown as "Unknown (n)".
     */
    static String ldState(int status)
    {
        // Codes that are negative or 4 and above give text such as "Unknown (7)".
        return status >= 0 && status < LD_STATES.length ? LD_STATES[status]
            : "Unknown (" + status + ")";
    }

    public static String getLdStatus(DeviceInfo deviceInfo, LogicalDrive ld)
    {
        return ldState(ld.getStatus());
    }

    public static String getLdStatus(DeviceInfo deviceInfo, LogicalVolume lv)
    {
        return ldState(lv.getStatus());
    }

    static LogicalDrive findLd(DeviceInfo deviceInfo, long id)
    {
        ArrayList lds = deviceInfo.getLDs();
        // Linear search by id: the first match wins, and null comes back when none matches.
        for (int i = 0; i < lds.size(); i++)
            if (((LogicalDrive) lds.get(i)).getId() == id)
                return (LogicalDrive) lds.get(i);
        return null;
    }

    /** Position of the logical drive in the device's list, as text ("0" for the first). */
    public static String getLdLvIndex(DeviceInfo deviceInfo, LogicalDrive ld)
    {
        // Gives "-1" when indexOf finds no equal element in the list.
        return String.valueOf(deviceInfo.getLDs().indexOf(ld));
    }

    /** Position of the logical volume in the device's list, as text. */
    public static String getLdLvIndex(DeviceInfo deviceInfo, LogicalVolume lv)
    {
        return String.valueOf(deviceInfo.getLVs().indexOf(lv));
    }

    /** The RAID level codes of the logical drive records, named as the backup wizard lists them. */
    public static String getRaidLevelString(int raidLevel)
    {
        switch (raidLevel)
        {
        case 0:
            return "Single Drive";
        case 1:
            return "NRAID";
        case 2:
            return "RAID 0";
        case 3:
            return "RAID 1";
        case 4:
            return "RAID 3";
        case 5:
            return "RAID 4";
        case 6:
            return "RAID 5";
        case 7:
            return "RAID 6";
        default:
            return "Unknown";
        }
    }

    /** True when a host LUN or a LUN filter maps that partition of the LD or LV with this id. */
    public static boolean isLdLvMapped(DeviceInfo deviceInfo, long id, int partition)
    {
        // Host LUN maps are checked first, then LUN filters.
        ArrayList luns = deviceInfo.getLuns();
        for (int i = 0; i < luns.size(); i++)
        {
            lunObject lun = (lunObject) luns.get(i);
            if (lun.getLogicalVolumeId() == id && lun.getPartitionNo() == partition)
                return true;
        }
        ArrayList filters = deviceInfo.getFilters();
        for (int i = 0; i < filters.size(); i++)
        {
            filterObject f = (filterObject) filters.get(i);
            // Filters allocated to a snapshot volume are skipped, so they never count as mapping
            // the partition.
            if (!isSnapshotAlloc(deviceInfo, f) && f.getLogicalVolumeId() == id
                && f.getPartitionNo() == partition)
                return true;
        }
        return false;
    }

    /** True when the id is one of the device's logical drives (else it names a logical volume). */
    public static boolean isLDId(DeviceInfo deviceInfo, long id)
    {
        return findLd(deviceInfo, id) != null;
    }

    /**
     * Position of the LD or LV the LUN (or LUN filter) maps in the device's LD or LV list, or -1
     * when it is neither.
     */
    public static int getLunVolumeIndex(DeviceInfo deviceInfo, lunObject lun)
    {
        return getVolumeIndex(deviceInfo, lun.getLogicalVolumeId());
    }

    static int getVolumeIndex(DeviceInfo deviceInfo, long id)
    {
        // The two lists are indexed separately, so LD 0 and LV 0 both give 0; the number alone
        // doesn't say which list it belongs to.
        LogicalDrive ld = findLd(deviceInfo, id);
        if (ld != null)
            return deviceInfo.getLDs().indexOf(ld);
        ArrayList lvs = deviceInfo.getLVs();
        for (int i = 0; i < lvs.size(); i++)
            if (((LogicalVolume) lvs.get(i)).getId() == id)
                return i;
        return -1;
    }

    /**
     * A filter allocated to a snapshot volume carries that volume's id; -1 and 0 mean none.
     */
    public static boolean isSnapshotAlloc(DeviceInfo deviceInfo, filterObject filter)
    {
        // Testing > 0 makes 0, -1 and any negative value mean no allocation.
        return filter.getSnapshotLVolId() > 0;
    }

    /**
     * The host a LUN filter lets through: its host id in upper case, followed by "/mask" unless
     * the mask is all F (a single host); "" when both are zero.
     */
    public static String getFilterString(DeviceInfo deviceInfo, filterObject filter)
    {
        // A null host id or mask is treated as empty text.
        String id = filter.getHostId() == null ? "" : filter.getHostId().toUpperCase();
        String mask = filter.getIdMask() == null ? "" : filter.getIdMask().toUpperCase();
        // Removing every '0' and finding nothing left means the text is all zeros; both "0000" and
        // "" pass.
        if (id.replace("0", "").length() == 0 && mask.replace("0", "").length() == 0)
            return "";
        // An empty or all-F mask names a single host, so only the id is returned. For example,
        // "ab12" with "FFFF" gives "AB12", and "ab12" with "FF00" gives "AB12/FF00".
        if (mask.length() == 0 || mask.replace("F", "").length() == 0)
            return id;
        return id + "/" + mask;
    }

    /**
     * The device with this uid and id behind the in-band agent at agentIp: made from the
     * controller's record when the server manager holds one (see record), else from the agent,
     * tried without SSL and then with it, as Frame1's rescan does; user and password are not used
     * by the agent login.
     */
    public static Device getDevice(String agentIp, int uid, int deviceId, String user,
            String password)
    {
        // The record must match both the address and the device id. A live login is tried only
        // when none does, and only that fallback uses uid, because a record carries its own.
        DeviceInfo info = record(agentIp, deviceId);
        return info != null ? device(agentIp, info) : new Device(connect(agentIp), uid, deviceId);
    }

    /**
     * The device with this uid behind the agent at agentIp (device id 0), or made from the record
     * of the first controller at ctlrIp. ctlrIp and name only name the controller; the password
     * is not used by the agent login.
     */
    public static Device getDevice(String agentIp, String ctlrIp, String password, int uid,
            String name)
    {
        // -1 accepts any device of the controller at ctlrIp; the fallback uses the agent address
        // and device id 0.
        DeviceInfo info = record(ctlrIp, -1);
        return info != null ? device(agentIp, info) : new Device(connect(agentIp), uid, 0);
    }

    /**
     * The record of the controller at ip, its agent's address or one of its own (with this
     * device id, any when -1), that the server manager of the newest main window holds, or null.
     */
    static DeviceInfo record(String ip, int deviceId)
    {
        Frame[] frames = Frame.getFrames();
        // Frames are walked from the end of Frame.getFrames(), skipping any that aren't a Frame1
        // with a server manager.
        for (int i = frames.length - 1; i >= 0; i--)
        {
            if (!(frames[i] instanceof Frame1) || ((Frame1) frames[i]).svrMgr == null)
                continue;
            Frame1 f = (Frame1) frames[i];
            List ctlrs = f.svrMgr.getAllActivedCtlrObj(
                (DefaultMutableTreeNode) f.getTreeObject().getModel().getRoot());
            for (int j = 0; j < ctlrs.size(); j++)
            {
                DeviceInfo info = (DeviceInfo) ctlrs.get(j);
                // ip matches either the record's ip field or one entry of its comma-separated
                // address list, by exact string comparison.
                if ((info.ip.equals(ip) || Arrays.asList(info.getIpString().split(",")).contains(ip))
                    && (deviceId == -1 || info.deviceID == deviceId))
                    return info;
            }
            // Reached on the first Frame1 that has a server manager, even when nothing matched, so
            // frames earlier in the array are never searched.
            return null;
        }
        return null;
    }

    /**
     * The device as the server that watches the controller reports it: its channels, drives and
     * host LUN maps are the record's, its logical drives and volumes copies of the record's (the
     * device keeps their partitions' use flags in step with its own lists). Its agent is not
     * logged in; it is down while the record says the controller is disconnected.
     */
    static Device device(String agentIp, DeviceInfo info)
    {
        // SSL use follows the record; no login is made here.
        Agent agent = new Agent(agentIp, AGENT_PORT, (byte) 4, info.useSSL);
        // A controller recorded as disconnected marks the agent down from the start.
        agent.IO_DOWN = info.status == DeviceInfo.STATUS_DISCONNECT;
        Device dev = new Device(agent, info.uid, info.deviceID);
        dev.modelName = info.modelName;
        ArrayList lds = new ArrayList(), lvs = new ArrayList();
        for (int i = 0; i < info.getLDs().size(); i++)
            lds.add(new LogicalDrive((LogicalDrive) info.getLDs().get(i), dev));
        for (int i = 0; i < info.getLVs().size(); i++)
            lvs.add(new LogicalVolume((LogicalVolume) info.getLVs().get(i), dev));
        dev.dataManager.setEIObjects(DataManager.CHANNEL, info.getChannels());
        dev.dataManager.setEIObjects(DataManager.DISK, info.getDisks());
        dev.dataManager.setEIObjects(DataManager.LOGICAL_DRIVE, lds);
        dev.dataManager.setEIObjects(DataManager.LOGICAL_VOLUME, lvs);
        dev.dataManager.setEIObjects(DataManager.HOST_LUN_MAP, info.getLuns());
        dev.dataManager.setEIObjects(DataManager.LUN_FILTER, info.getFilters());
        return dev;
    }

    /**
     * An agent connection to ip, plain first and then SSL; when neither answers the plain one
     * is returned unconnected (IO_DOWN), so the caller's initAllData reports the failure.
     */
    static Agent connect(String ip)
    {
        // Any exception from the plain login falls through to the SSL attempt.
        Agent agent = new Agent(ip, AGENT_PORT, (byte) 4, false);
        try
        {
            agent.login();
            return agent;
        }
        catch (Exception e)
        {
        }
        Agent sslAgent = new Agent(ip, AGENT_PORT, (byte) 4, true);
        try
        {
            sslAgent.login();
            return sslAgent;
        }
        catch (Exception e)
        {
        }
        return agent;
    }
}
