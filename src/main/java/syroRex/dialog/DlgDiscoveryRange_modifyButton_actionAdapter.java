/*
 * Routes modify button clicks to modifyButton_actionPerformed, which validates the entered range
 * and replaces the selected list entry.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlgDiscoveryRange_modifyButton_actionAdapter implements ActionListener {
	DlgDiscoveryRange adaptee;

	DlgDiscoveryRange_modifyButton_actionAdapter(DlgDiscoveryRange adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.modifyButton_actionPerformed(e);
  }
}
