/*
 * Forwards every action event it receives unchanged to jMenuItemDelRecv_actionPerformed on the
 * UtlPanel supplied at construction.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UtlPanel_jMenuItemDelRecv_actionAdapter implements ActionListener {
	UtlPanel adaptee;

	UtlPanel_jMenuItemDelRecv_actionAdapter(UtlPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItemDelRecv_actionPerformed(e);
	}
}
