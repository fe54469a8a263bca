/*
 * Forwards Cancel button clicks to DialogPassword.jButtonCancel_actionPerformed, which marks the
 * dialog canceled and closes it.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogPwd_jButtonCancel_actionAdapter implements ActionListener {
  DialogPassword adaptee;

  DialogPwd_jButtonCancel_actionAdapter(DialogPassword adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
