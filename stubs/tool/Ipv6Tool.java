// Stand-in for the tool library's Ipv6Tool, which no registry serves.
package tool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Ipv6Tool {
    /**
     * Returns host's address as a literal. When host has several (IPv4 and IPv6), the first one
     * that accepts a TCP connection on port within timeout ms; if none does, host as given.
     */
    public static String getConnectIp(String host, int port, int timeout) {
        InetAddress[] all;
        try {
            all = InetAddress.getAllByName(host);
        } catch (IOException e) {
            return host;
        }
        if (all.length == 1) {
            return all[0].getHostAddress();
        }
        for (int i = 0; i < all.length; i++) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(all[i], port), timeout);
                return all[i].getHostAddress();
            } catch (IOException e) {
                // try the next address
            } finally {
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
        }
        return host;
    }
}
