// Stand-in for the client of a storage device's backup data service. It sends nothing over the
// network: the schedules each device's service holds are kept in this process, by host.
package peltarel.data;

import java.util.ArrayList;
import java.util.HashMap;

public class DataServer {
    private static final HashMap<String, ArrayList> SCHEDULES = new HashMap<String, ArrayList>();
    private final String host;
    private int version;
    private String user;

    public DataServer(String host) {
        this.host = host;
    }

    public void connect(int version) {
        this.version = version;
    }

    /**
     * authType and password go unchecked here, and any user passes; under NDMP,
     * CONNECT_CLIENT_AUTH has the data service verify them.
     */
    public void NDMP_CONNECT_CLIENT_AUTH(int authType, String user, String password) {
        if (version == 0) throw new IllegalStateException("not connected to " + host);
        this.user = user;
    }

    public void IFT_SCHEDULE_ADD(ArrayList schedules) {
        if (user == null) throw new IllegalStateException("not logged in to " + host);
        synchronized (SCHEDULES) {
            if (!SCHEDULES.containsKey(host)) SCHEDULES.put(host, new ArrayList());
            SCHEDULES.get(host).addAll(schedules);
        }
    }
}
