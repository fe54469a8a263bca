// Stand-in for the tool library's Tool, which no registry serves: byte-field helpers for the
// server's little-endian records, size formatting and debug output.
package tool;

import java.util.Locale;

import org.apache.log4j.Logger;

public class Tool {
    private static Logger log = Logger.getLogger(Tool.class);

    /** The len bytes of src from off, as a new array. */
    public static byte[] getByte(byte[] src, int off, int len) {
        byte[] b = new byte[len];
        System.arraycopy(src, off, b, 0, len);
        return b;
    }

    /** The little-endian unsigned value of the len bytes of src from off. */
    public static long getLong(byte[] src, int off, int len) {
        long v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (src[off + i] & 0xFF);
        }
        return v;
    }

    public static int getInt(byte[] src, int off, int len) {
        return (int) getLong(src, off, len);
    }

    /** Writes value into the len bytes of dst from off, little-endian. */
    public static void setValue(byte[] dst, long value, int off, int len) {
        for (int i = 0; i < len; i++) {
            dst[off + i] = (byte) (value >> (8 * i));
        }
    }

    /** The four bytes of src from off as a dotted IPv4 address. */
    public static String getIPString(byte[] src, int off) {
        return (src[off] & 0xFF) + "." + (src[off + 1] & 0xFF) + "." + (src[off + 2] & 0xFF) + "."
                + (src[off + 3] & 0xFF);
    }

    /** A size given in MB, in MB, GB or TB, e.g. 512 -> "512 MB", 1536 -> "1.50 GB". */
    public static String getSizeUnitString(long mb) {
        if (Math.abs(mb) < 1024) {
            return mb + " MB";
        }
        if (Math.abs(mb) < 1024L * 1024) {
            return String.format(Locale.US, "%.2f GB", mb / 1024.0);
        }
        return String.format(Locale.US, "%.2f TB", mb / (1024.0 * 1024));
    }

    public static void printDebugMsg(Throwable e) {
        log.debug("", e);
    }

    public static void printDebugMsg(String msg, Throwable e) {
        log.debug(msg, e);
    }

    /** Logs data in hex, 16 bytes a line, under title. */
    public static void printHexBytes(byte[] data, String title) {
        StringBuilder sb = new StringBuilder(title + " (" + data.length + " bytes)");
        for (int i = 0; i < data.length; i++) {
            sb.append(i % 16 == 0 ? String.format("%n%04X:", i) : "").append(String.format(" %02X", data[i]));
        }
        log.debug(sb);
    }
}
