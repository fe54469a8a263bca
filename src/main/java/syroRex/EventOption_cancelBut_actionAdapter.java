/*
 * Routes the Cancel button's ActionListener calls to the EventOption it was built with, its only
 * state.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventOption_cancelBut_actionAdapter implements ActionListener{
	EventOption adaptee;

	EventOption_cancelBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Forwards the event unchanged to the EventOption cancel handler.
	 */
	public void actionPerformed(ActionEvent e) {
	    adaptee.cancelBut_actionPerformed(e);
	}
}
