// Stand-in for the configuration-file converter the client imports. It unwraps the binary form in
// which the server sends its configuration (GET_RA_CONFIG): an entry count, then per entry the key
// and the value, each as a length and UTF-8 bytes (counts and lengths 2 bytes, little-endian);
// getTextString gives those entries as Properties text.
package com.infortrend.Jnpc.utl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FileConverter {
    private final Properties entries = new Properties();

    public void ReadBinByte(byte[] data) {
        entries.clear();
        int count = le16(data, 0), off = 2;
        for (int i = 0; i < count; i++) {
            int keyLen = le16(data, off);
            String key = new String(data, off + 2, keyLen, StandardCharsets.UTF_8);
            off += 2 + keyLen;
            int valLen = le16(data, off);
            String value = new String(data, off + 2, valLen, StandardCharsets.UTF_8);
            off += 2 + valLen;
            entries.setProperty(key, value);
        }
    }

    // Properties text, escaped so that Properties.load gives the same entries back
    public String getTextString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entries.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    private static int le16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }
}
