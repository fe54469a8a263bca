/*
 * Routes expand button clicks to expandButton_actionPerformed, which validates the entered range
 * and adds it to the dialog's list.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlgDiscoveryRange_expandButton_actionAdapter implements ActionListener {
	DlgDiscoveryRange adaptee;

	DlgDiscoveryRange_expandButton_actionAdapter(DlgDiscoveryRange adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.expandButton_actionPerformed(e);
  }
}
