/*
 * Routes the Default button's ActionListener calls to the EventOption it was built with, its only
 * state.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventOption_defBut_actionAdapter implements ActionListener{
	EventOption adaptee;

	EventOption_defBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Forwards the event unchanged to the EventOption default-button handler.
	 */
	public void actionPerformed(ActionEvent e) {
	    adaptee.defBut_actionPerformed(e);
	}
}
