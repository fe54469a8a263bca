// Stand-in for the storage-device library: a physical drive. Record layout (little-endian), as
// the server sends it for component 202:
//   @0 physical channel (1)  @1 SCSI ID (1)  @2 slot number (2)  @4 logical drive ID (4, 0 = none)
//   @8 size in MB (4)  @12 reserved space in MB (4)  @16 drive status (1, below 0x3F = good,
//   0x3F = absent)  @17 drive state (1)  @18 transfer speed (1)  @19 flags (1, bit0 SES device)
//   @20 alternate path list offset (2)  @22 its length (2)  @24 vendor (16 ASCII)
//   alternate path list: entries of 4 bytes, [physical channel (2)][logical channel (1)]
//   [link status (1), 0 = up]; the first entry is the alternate path.
package autoraidclass.data;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class Disk {
    private final byte[] data;
    private int altPhyChannel = -1;

    public Disk(byte[] data, Device device, boolean fw381) {
        this.data = data;
    }

    public int getPhysicalChannelNumber() { return Bytes.u8(data, 0); }
    public int getScsiID() { return Bytes.u8(data, 1); }
    public int getSlotNumberPerRawData() { return Bytes.u16(data, 2); }
    public int getLogicalDriveID() { return Bytes.s32(data, 4); }
    public String getLogicalDriveIdString() { return Integer.toHexString(getLogicalDriveID()).toUpperCase(); }
    public long getDiskSize() { return Bytes.le(data, 8, 4); }
    public long getReservedSpaceSize() { return Bytes.le(data, 12, 4); }
    public int getDriveStatus() { return Bytes.u8(data, 16); }
    public int getDriveState() { return Bytes.u8(data, 17); }
    public int getTransferSpeed() { return Bytes.u8(data, 18); }
    public boolean isSESDevice() { return (Bytes.u8(data, 19) & 1) != 0; }
    public String getVendor() { return Bytes.str(data, 24, 16); }

    public boolean isGood() { return getDriveStatus() < 0x3F; }
    /** A good, unassigned drive that is not an enclosure device. */
    public boolean canCreateLd() { return isGood() && !isSESDevice() && getLogicalDriveID() == 0; }

    public int getIntValue(String field) {
        if (field.equals("AlternatePathListOffset")) return Bytes.u16(data, 20);
        if (field.equals("AlternatePathListLength")) return Bytes.u16(data, 22);
        throw new IllegalArgumentException("no field " + field);
    }

    public int getAltPhyChannelNum() { return altPhyChannel; }
    public void setAltPhyChannelNum(int ch) { altPhyChannel = ch; }

    /** The first two paths: [k][0] link status (0 = up), [k][1] logical channel (-1 = no path). */
    public int[][] getAltPathLogicalChlNo() {
        int[][] r = { { 1, -1 }, { 1, -1 } };
        int off = getIntValue("AlternatePathListOffset"), len = getIntValue("AlternatePathListLength");
        for (int k = 0; k < 2 && off > 0 && (k + 1) * 4 <= len; k++) {
            r[k][1] = Bytes.u8(data, off + k * 4 + 2);
            r[k][0] = Bytes.u8(data, off + k * 4 + 3);
        }
        return r;
    }
}
