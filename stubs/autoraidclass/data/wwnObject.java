// Stand-in for the storage-device library: a host WWN with its name (component 225).
package autoraidclass.data;

import autoraidclass.Device;

public class wwnObject {
    public byte[] value;
    public String wwn;
    public StringBuffer name;
    public int index;

    public wwnObject(byte[] value, String wwn, StringBuffer name, int index, Device device) {
        this.value = value;
        this.wwn = wwn;
        this.name = name;
        this.index = index;
    }
}
