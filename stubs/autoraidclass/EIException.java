// Stand-in for the storage-device library: the error of a malformed controller record.
package autoraidclass;

public class EIException extends Exception {
    public EIException(String msg) { super(msg); }
}
