// Stand-in for the INI-file reader the client imports: "[section]" lines followed by "key=value"
// lines, kept in file order; '#' starts a comment line. The bytes are the INI text the server sends
// for GET_INI_FILE: UTF-16 with a byte-order mark, or else UTF-8.
package com.infortrend.Jnpc.tool;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class INIHandler {
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

    public INIHandler() {
    }

    public INIHandler(byte[] data) {
        boolean utf16 = data.length >= 2 && ((data[0] == (byte) 0xFE && data[1] == (byte) 0xFF)
                || (data[0] == (byte) 0xFF && data[1] == (byte) 0xFE));
        String text = new String(data, utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
        Map<String, String> section = null;
        for (String line : text.split("\r\n|\r|\n")) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = sections.computeIfAbsent(line.substring(1, line.length() - 1), k -> new LinkedHashMap<>());
            } else if (section != null) {
                int eq = line.indexOf('=');
                section.put(eq < 0 ? line : line.substring(0, eq), eq < 0 ? "" : line.substring(eq + 1));
            }
        }
    }

    // the section's keys and values, or null when there is no such section
    public Map<String, String> getProperties(String section) {
        return sections.get(section);
    }

    public String getStringProperty(String section, String key) {
        Map<String, String> s = sections.get(section);
        return s == null ? null : s.get(key);
    }

    // creates the section when needed; the comment is not kept
    public void setStringProperty(String section, String key, String value, String comment) {
        sections.computeIfAbsent(section, k -> new LinkedHashMap<>()).put(key, value);
    }

    public void removeProperty(String section, String key) {
        Map<String, String> s = sections.get(section);
        if (s != null) s.remove(key);
    }

    public void removeSection(String section) {
        sections.remove(section);
    }

    public String[] getAllSectionNames() {
        return sections.keySet().toArray(new String[0]);
    }
}
