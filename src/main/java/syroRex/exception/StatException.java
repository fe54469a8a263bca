/*
 * Checked exception holding a command code, a status and an additional status, which toString
 * formats along with a short description.
 */
package syroRex.exception;

public class StatException
    extends Exception {

  int command;
  int status;
  int addStatus;
  String desc = "";

  public StatException(int command, int status, int addStatus) {
    super();
    this.command = command;
    this.status = status;
    this.addStatus = addStatus;
  }

  public String toString() {
    // Only the two highest 16-bit status values get a description; any other status leaves desc
    // empty.
    if (status == 0xffff) { //65535
      desc = "Command failed";
    }
    else if (status == 0xfffe) { //65534
      desc = "Protocol version is mismatch";
    }

    return "Cmd:" + command + ", Status:" + status + ", AddStatus:" + addStatus + " " + desc;
  }
}
