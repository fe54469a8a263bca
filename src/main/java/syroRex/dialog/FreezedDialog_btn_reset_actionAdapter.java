/*
 * Routes reset-button clicks to the FreezedDialog given at construction; that dialog disposes
 * itself and, five seconds later, disposes the main frame if it is still visible. jbInit creates
 * one adapter for each dialog.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//=============================================================================
class FreezedDialog_btn_reset_actionAdapter implements ActionListener {
	FreezedDialog adaptee;
	//=============================================================================
	FreezedDialog_btn_reset_actionAdapter(FreezedDialog adaptee) {
		this.adaptee = adaptee;
	}
	//=============================================================================
	public void actionPerformed(ActionEvent e) {
		// Forwards reset-button clicks; btn_reset_actionPerformed is package-private, so this
		// class must stay in syroRex.dialog.
		adaptee.btn_reset_actionPerformed(e);
	}
}
//=============================================================================
