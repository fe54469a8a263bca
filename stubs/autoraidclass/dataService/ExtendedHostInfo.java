// Stand-in for the storage-device library: host information of a media extent (component 234,
// second record of each pair). Record: the host information as ASCII text.
package autoraidclass.dataService;

import autoraidclass.Bytes;
import autoraidclass.Device;

public class ExtendedHostInfo {
    public final MediaExtentId mediaExtent;
    public final String hostInfo;

    public ExtendedHostInfo(byte[] data, Device device, MediaExtentId mediaExtent) {
        this.mediaExtent = mediaExtent;
        hostInfo = Bytes.str(data, 0, -1);
    }

    public int getLdLvId() { return mediaExtent.getLdLvId(); }
}
