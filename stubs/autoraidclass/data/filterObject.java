// Stand-in for the storage-device library: a LUN filter, i.e. a host LUN mapping limited to the
// hosts whose ID matches hostId under idMask. With flag 0x08 it maps a snapshot volume (the long
// id) instead of a partition of a logical drive/volume.
package autoraidclass.data;

import autoraidclass.Device;

public class filterObject extends lunObject {
    public static final int SNAPSHOT = 0x08;
    protected long snapshotId;
    protected int flags, ldIndex, actualLun;
    protected String hostId, idMask;
    protected StringBuffer description;

    public filterObject(byte[] state, int volumeId, int partition, long snapshotId, int scsiId,
            int channel, int lun, int flags, String hostId, String idMask,
            StringBuffer description, int ldIndex, int actualLun, Device device) {
        super(volumeId, partition, scsiId, channel, lun, true, device);
        this.snapshotId = snapshotId;
        this.flags = flags;
        this.hostId = hostId == null ? "" : hostId.trim();
        this.idMask = idMask == null ? "" : idMask.trim();
        this.description = description;
        this.ldIndex = ldIndex;
        this.actualLun = actualLun;
    }

    public filterObject(byte[] state, int volumeId, int partition, long snapshotId, int scsiId,
            int channel, int lun, int flags, String hostId, String idMask,
            StringBuffer description, int ldIndex, Device device, int actualLun) {
        this(state, volumeId, partition, snapshotId, scsiId, channel, lun, flags, hostId, idMask,
                description, ldIndex, actualLun, device);
    }

    /** The snapshot volume mapped, or -1 for a filter on a partition. */
    public long getSnapshotLVolId() { return (flags & SNAPSHOT) != 0 ? snapshotId : -1; }
    public String getHostId() { return hostId; }
    public String getIdMask() { return idMask; }
    public int getActualLun() { return actualLun; }
}
