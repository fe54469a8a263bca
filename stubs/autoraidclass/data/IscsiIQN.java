// Stand-in for the storage-device library: an iSCSI initiator name (component 226). Record: the
// IQN in ASCII.
package autoraidclass.data;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class IscsiIQN {
    public String iqn;
    public int index;

    public IscsiIQN(byte[] data, Device device, int index) {
        iqn = Bytes.str(data, 0, -1);
        this.index = index;
    }
}
