/*
 * Forwards Cancel button clicks to the dialog's jButtonCancel_actionPerformed, which clears all
 * results and closes the dialog.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogTelephone_jButtonCancel_actionAdapter implements ActionListener {
	DialogTelephone adaptee;

	DialogTelephone_jButtonCancel_actionAdapter(DialogTelephone adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonCancel_actionPerformed(e);
	}
}
