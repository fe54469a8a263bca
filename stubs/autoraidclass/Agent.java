// Stand-in for the storage-device library: a connection to an in-band agent. The agent's own
// protocol is not known here, so login() only opens the TCP (or SSL) connection and
// scanScsiBus() only reports IO_DOWN when that connection is gone.
package autoraidclass;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import javax.net.ssl.SSLSocketFactory;

public class Agent {
    public String ip;
    public int port;
    public byte mode;
    public boolean ssl;
    public boolean IO_DOWN = true;
    private Socket socket;

    public Agent(String ip, int port, byte mode, boolean ssl) {
        this.ip = ip;
        this.port = port;
        this.mode = mode;
        this.ssl = ssl;
    }

    public String getIP() { return ip; }

    public void login() throws AgentException {
        try {
            socket = ssl ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            socket.connect(new InetSocketAddress(ip, port), 5000);
            IO_DOWN = false;
        } catch (IOException e) {
            close();
            throw new AgentException("cannot reach agent " + ip + ":" + port + ": " + e.getMessage());
        }
    }

    public void scanScsiBus() {
        IO_DOWN = socket == null || socket.isClosed() || !socket.isConnected();
    }

    public void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
        }
        socket = null;
        IO_DOWN = true;
    }
}
