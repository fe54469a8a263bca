/*
 * Forwards every action event it receives unchanged to jMenuItemAddRecv_actionPerformed on the
 * UtlPanel supplied at construction.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UtlPanel_jMenuItemAddRecv_actionAdapter implements ActionListener {
	UtlPanel adaptee;

	UtlPanel_jMenuItemAddRecv_actionAdapter(UtlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItemAddRecv_actionPerformed(e);
	}
}
