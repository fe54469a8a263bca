// Stand-in for the storage-device library: a logical drive of another controller assigned to
// this one (see Device.setAssignLDToController).
package autoraidclass.data;

public class RemoteMediaExtent {
    private final int logicalVolumeId;
    public final String ownerIp;

    public RemoteMediaExtent(int logicalVolumeId, String ownerIp) {
        this.logicalVolumeId = logicalVolumeId;
        this.ownerIp = ownerIp;
    }

    public int getLogicalVolumeID() { return logicalVolumeId; }
}
