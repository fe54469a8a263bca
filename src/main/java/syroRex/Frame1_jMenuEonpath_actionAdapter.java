/*
 * Relays each ActionEvent it receives, unchanged, to Frame1.jButtonEonpath_actionPerformed on the
 * Frame1 given at construction; it keeps no other state.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jMenuEonpath_actionAdapter implements ActionListener{
	Frame1 adaptee;
  	Frame1_jMenuEonpath_actionAdapter(Frame1 adaptee) {
    	this.adaptee = adaptee;
  	}
  	public void actionPerformed(ActionEvent e) {
    	adaptee.jButtonEonpath_actionPerformed(e);
  	}		
}
