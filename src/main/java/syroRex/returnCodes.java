/*
 * Integer status codes: general results 0 to 3, login results from 100, a discovery status, and
 * socket and protocol errors near 0xffff.
 */
package syroRex;

public class returnCodes {
    public static int SOCKET_ERR = 0xffff;
    public static int PROTOCOL_NOT_SUPPORT = 0xfffe;

    public static int OK = 0;
    public static int FAILED = 1;
    public static int TIMEOUT = 2;
    public static int REPEAT = 3;

    public static int LOGIN_ADMIN_EXISTED = 100;
    public static int LOGIN_PASSWORD_MISMATCH = 101;
    public static int LOGIN_FAILED = 102;

    public static int LOGIN_VESION_NOT_SUPPORT = 150;

    public static int AUTO_DISCOVERY_SCANNING = 0x03E9;
}
