// Stand-in for the storage-device library: a host LUN mapping (channel, SCSI ID, LUN) of one
// partition of a logical drive or volume. The byte array the caller builds holds (little-endian):
//   @12 logical drive/volume ID (4)  @16 partition (1)  @17 flags (1, bit0 mapped on the
//   secondary controller); bytes 0-11 are not read.
package autoraidclass.data;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class lunObject {
    protected int volumeId, partition, scsiId, channel, lun;
    protected boolean primary;
    protected Device device;

    public lunObject(byte[] data, int scsiId, int channel, int lun, Device device) {
        this(Bytes.s32(data, 12), Bytes.u8(data, 16), scsiId, channel, lun, (Bytes.u8(data, 17) & 1) == 0, device);
    }

    protected lunObject(int volumeId, int partition, int scsiId, int channel, int lun, boolean primary, Device device) {
        this.volumeId = volumeId;
        this.partition = partition;
        this.scsiId = scsiId;
        this.channel = channel;
        this.lun = lun;
        this.primary = primary;
        this.device = device;
    }

    public int getChannelNum() { return channel; }
    public int getScsiID() { return scsiId; }
    public int getLunNum() { return lun; }
    public int getLogicalVolumeId() { return volumeId; }
    public String getLogicalVolumeString() { return Integer.toHexString(volumeId).toUpperCase(); }
    public int getPartitionNo() { return partition; }
    public boolean isPrimary() { return primary; }
}
