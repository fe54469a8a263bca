// Stand-in for the device library's base data object: a record of bytes (source) whose named
// fields come from a table file, "<name>.def", found as a resource beside the subclass (for
// DeviceInfo: syroRex/data/DeviceInfo.def). Each table line reads "FieldName offset length";
// '#' starts a comment. Values are little-endian.
package autoraidclass.data;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import autoraidclass.Agent;

public class EIObject {
    private static final Map<String, Map<String, int[]>> TABLES = new HashMap<>();

    public byte[] source;
    protected int type;
    private final Map<String, int[]> fields;

    public EIObject(byte[] data, int type, String defName, Agent agent) throws IOException {
        this.source = data;
        this.type = type;
        this.fields = table(getClass(), defName);
    }

    private static synchronized Map<String, int[]> table(Class<?> owner, String defName) throws IOException {
        String key = owner.getPackageName() + "/" + defName;
        Map<String, int[]> t = TABLES.get(key);
        if (t != null) return t;
        InputStream in = owner.getResourceAsStream(defName);
        if (in == null) throw new FileNotFoundException(defName + " (resource beside " + owner.getName() + ")");
        t = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
                if (f.length == 3) t.put(f[0], new int[] {Integer.parseInt(f[1]), Integer.parseInt(f[2])});
            }
        }
        TABLES.put(key, t);
        return t;
    }

    public int getIntValue(String field) {
        int[] f = fields.get(field);
        if (f == null) throw new IllegalArgumentException("no field " + field + " in the table of " + getClass().getName());
        return getIntValue(f[0], f[1]);
    }

    // len bytes from off, little-endian; 0 while there is no record yet
    public int getIntValue(int off, int len) {
        if (source == null) return 0;
        int v = 0;
        for (int i = 0; i < len; i++) v |= (source[off + i] & 0xFF) << (8 * i);
        return v;
    }

    // text of len bytes from off, up to the first zero byte
    public String getStringValue(int off, int len) {
        int end = off;
        while (end < off + len && source[end] != 0) end++;
        return new String(source, off, end - off);
    }

    public byte[] getByteValue(int off, int len) {
        return Arrays.copyOfRange(source, off, off + len);
    }
}
