/*
 * Routes the Apply button's ActionListener calls to the EventOption it was built with, its only
 * state.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventOption_applyBut_actionAdapter implements ActionListener{
	EventOption adaptee;

	EventOption_applyBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Forwards the event unchanged to the EventOption apply handler.
	 */
	public void actionPerformed(ActionEvent e) {
	  	adaptee.applyBut_actionPerformed(e);
	}
}
