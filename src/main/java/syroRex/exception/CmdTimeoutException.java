/*
 * Checked exception that carries no state beyond what Exception provides.
 */
package syroRex.exception;

public class CmdTimeoutException
    extends Exception {
}
