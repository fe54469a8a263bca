// Stand-in for the storage-device library: a controller channel. Record layout (little-endian),
// as the server sends it for components 201 and 237:
//   @0 physical channel (1)  @1 logical channel (1)  @2 channel type (1, see the constants)
//   @3 mode (1: 0 drive, 1 host, 2 drive RCC)  @4 channel mode bits (2)  @6 current transfer
//   clock (1)  @7 default clock (1)  @8 minimum clock (1)  @9 maximum LUNs per ID (1)
//   @10 current negotiated transfer speed (2)  @12 IPv4 address of a network channel (4)
//   @16 primary ID count (1)  @17 secondary ID count (1)  @18 the IDs, one byte each, primary first
package autoraidclass.data;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class Channel {
    public static final int SCSI = 0, FIBER = 2, Network = 3, PATA = 4, SATA = 5, SAS = 6, PCIE = 7, iSCSI = 8;
    private final byte[] data;

    public Channel(byte[] data, Device device) {
        this.data = data;
    }

    public int getPhysicalChannelNumber() { return Bytes.u8(data, 0); }
    public int getLogicalChannelNumber() { return Bytes.u8(data, 1); }
    public int getChannelType() { return Bytes.u8(data, 2); }
    public int getDriveHostMode() { return Bytes.u8(data, 3); }
    public int getChannelMode() { return Bytes.u16(data, 4); }
    public int getCurrentXferClock() { return Bytes.u8(data, 6); }
    public int getDefaultXferClock() { return Bytes.u8(data, 7); }
    public int getMinXferClock() { return Bytes.u8(data, 8); }
    public int getMaxSupportLun() { return Bytes.u8(data, 9); }
    public String getIpAddress() { return Bytes.u8(data, 12) + "." + Bytes.u8(data, 13) + "." + Bytes.u8(data, 14) + "." + Bytes.u8(data, 15); }

    public boolean isDrive() { return getDriveHostMode() == 0; }
    public boolean isHost() { return getDriveHostMode() == 1; }
    public boolean isDriveRCC() { return getDriveHostMode() == 2; }
    public boolean isNetHost() { return isHost() && (getChannelType() & 0x3f) == Network; }

    public int getIntValue(String field) {
        if (field.equals("CurrentNegotiatedTransferSpeed")) return Bytes.u16(data, 10);
        throw new IllegalArgumentException("no field " + field);
    }

    public int[] getHostIdList(boolean primary) {
        int np = Bytes.u8(data, 16), ns = Bytes.u8(data, 17);
        int[] ids = new int[primary ? np : ns];
        for (int i = 0; i < ids.length; i++)
            ids[i] = Bytes.u8(data, 18 + (primary ? 0 : np) + i);
        return ids;
    }
}
