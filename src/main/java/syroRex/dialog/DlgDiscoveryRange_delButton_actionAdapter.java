/*
 * Routes delete button clicks to the dialog's delButton_actionPerformed, which removes the
 * selected range from its list.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlgDiscoveryRange_delButton_actionAdapter implements ActionListener {
	DlgDiscoveryRange adaptee;

	DlgDiscoveryRange_delButton_actionAdapter(DlgDiscoveryRange adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.delButton_actionPerformed(e);
  }
}
