package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDialog_applyBut_actionAdapter implements ActionListener{
	EventOption adaptee;

	ViewDialog_applyBut_actionAdapter(EventOption adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * The target is an EventOption, whatever the ViewDialog class name suggests.
	 */
	public void actionPerformed(ActionEvent e) {
	  	adaptee.applyBut_actionPerformed(e);
	}
}
