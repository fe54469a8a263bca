/*
 * Routes OK button clicks to okButton_actionPerformed, which closes the dialog when the range
 * check has passed.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlgDiscoveryRange_okButton_actionAdapter implements ActionListener {
	DlgDiscoveryRange adaptee;

	DlgDiscoveryRange_okButton_actionAdapter(DlgDiscoveryRange adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}
