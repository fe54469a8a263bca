// Stand-in for the storage-device library: the error of a failed agent or controller call.
package autoraidclass;

public class AgentException extends Exception {
    public AgentException(String msg) { super(msg); }
}
