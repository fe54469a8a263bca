// Stand-in for the storage-device library: what the data-service objects (container, media
// extent, snapshot set and image, pair member, pair) share: the device that holds them, a uid,
// a name and a comment.
package autoraidclass.dataService;

import autoraidclass.Device;
import java.util.HashMap;

public class DataServiceObject {
    public Device device;
    protected long uid;
    protected String name = "", comment = "";
    public HashMap<String, String> labels = new HashMap<String, String>();

    protected static String hex(long v) { return Long.toHexString(v).toUpperCase(); }

    public long getUid() { return uid; }
    public String getName() { return name; }
    public String getComment() { return comment; }
    public void setName(String s) { name = s; }
    public void setComment(String s) { comment = s; }
    public void setNameWhatEver(String s) { name = s; }
    public void setCommentWhatEver(String s) { comment = s; }
    public void setLabel(String key, String value) { labels.put(key, value); }
}
