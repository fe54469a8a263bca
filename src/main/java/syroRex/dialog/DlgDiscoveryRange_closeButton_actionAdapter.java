/*
 * Routes Cancel button clicks to the dialog's closeButton_actionPerformed, which flags cancel and
 * disposes the window.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlgDiscoveryRange_closeButton_actionAdapter implements ActionListener {
	DlgDiscoveryRange adaptee;

	DlgDiscoveryRange_closeButton_actionAdapter(DlgDiscoveryRange adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.closeButton_actionPerformed(e);
  }
}
