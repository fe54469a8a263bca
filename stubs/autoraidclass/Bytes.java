// Stand-in helper for the storage-device library: reads the little-endian fields of the
// records the server sends. A read past the end of a record gives 0 or "".
package autoraidclass;

public class Bytes {

    public static long le(byte[] b, int off, int len) {
        long v = 0;
        for (int i = len - 1; i >= 0; i--) {
            if (b != null && off + i >= 0 && off + i < b.length)
                v = (v << 8) | (b[off + i] & 0xFF);
            else
                v <<= 8;
        }
        return v;
    }

    public static int u8(byte[] b, int off) { return (int) le(b, off, 1); }
    public static int u16(byte[] b, int off) { return (int) le(b, off, 2); }
    public static int s32(byte[] b, int off) { return (int) le(b, off, 4); }
    public static long s64(byte[] b, int off) { return le(b, off, 8); }

    /** ASCII text of len bytes (len < 0: to the end), without trailing NULs and blanks. */
    public static String str(byte[] b, int off, int len) {
        if (b == null || off >= b.length) return "";
        if (len < 0 || off + len > b.length) len = b.length - off;
        return new String(b, off, len).replace('\0', ' ').trim();
    }

    /** Little-endian writer, the reverse of le(). */
    public static void put(byte[] b, int off, int len, long v) {
        for (int i = 0; i < len; i++)
            b[off + i] = (byte) (v >> (8 * i));
    }
}
