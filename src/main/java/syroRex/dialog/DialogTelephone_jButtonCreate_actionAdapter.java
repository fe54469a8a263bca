/*
 * Forwards Create button clicks to the dialog's jButtonCreate_actionPerformed, which checks the
 * input, builds the dial string and then closes.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogTelephone_jButtonCreate_actionAdapter implements ActionListener {
	DialogTelephone adaptee;

	DialogTelephone_jButtonCreate_actionAdapter(DialogTelephone adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonCreate_actionPerformed(e);
	}
}
