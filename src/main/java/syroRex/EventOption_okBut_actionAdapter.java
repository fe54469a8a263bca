/*
 * Routes the OK button's ActionListener calls to the EventOption it was built with, its only
 * state.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventOption_okBut_actionAdapter implements ActionListener{
	EventOption adaptee;

	EventOption_okBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Forwards the event unchanged to the EventOption OK handler.
	 */
	public void actionPerformed(ActionEvent e) {
	  	adaptee.okBut_actionPerformed(e);
	}
}
