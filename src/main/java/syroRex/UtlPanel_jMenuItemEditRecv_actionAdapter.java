/*
 * Forwards every action event it receives unchanged to jMenuItemEditRecv_actionPerformed on the
 * UtlPanel supplied at construction.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UtlPanel_jMenuItemEditRecv_actionAdapter implements ActionListener {
	UtlPanel adaptee;

	UtlPanel_jMenuItemEditRecv_actionAdapter(UtlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItemEditRecv_actionPerformed(e);
	}
}
