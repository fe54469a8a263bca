// Stand-in for the storage-device library: a controller's objects, one list per type code.
package autoraidclass.data;

import autoraidclass.Device;
import autoraidclass.dataService.DataServiceObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataManager {
    public static final int CHANNEL = 10, DISK = 11, LOGICAL_DRIVE = 12, LOGICAL_VOLUME = 13,
            HOST_LUN_MAP = 14, LUN_FILTER = 15, SAS = 20, MEDIA_EXTENT = 21, BAS = 22, BAT = 23,
            SMS = 31, SMP = 32, REMOTE_MEDIA_EXTENT = 41;
    private final HashMap<Integer, ArrayList> lists = new HashMap<Integer, ArrayList>();
    private final Device owner;

    public DataManager(Device owner) {
        this.owner = owner;
    }

    /** The device's own list of this type (live: adding to it adds to the device). */
    public synchronized ArrayList list(int type) {
        ArrayList l = lists.get(type);
        if (l == null) lists.put(type, l = new ArrayList());
        return l;
    }

    /** A copy of the objects of this type. */
    public synchronized ArrayList getEIObjects(int type) {
        return new ArrayList(list(type));
    }

    public synchronized void setEIObjects(int type, List objects) {
        list(type).clear();
        if (objects == null) return;
        for (Object o : objects)
            if (o instanceof DataServiceObject) ((DataServiceObject) o).device = owner;
        list(type).addAll(objects);
    }
}
