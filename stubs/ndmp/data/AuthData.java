// Stand-in for the backup library: whom a schedule acts for: the controller uid and the
// data-service object key ("smsUid+smpUid", a snapshot set uid, ...).
package ndmp.data;

public class AuthData {
    public String deviceUid, key;

    public AuthData(String deviceUid, String key) {
        this.deviceUid = deviceUid;
        this.key = key;
    }
}
