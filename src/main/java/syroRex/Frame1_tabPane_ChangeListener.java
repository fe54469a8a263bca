/*
 * Relays each ChangeEvent it receives to Frame1.tabPane_stateChaged with the same event object; it
 * holds no state besides its Frame1 reference.
 */
package syroRex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Frame1_tabPane_ChangeListener implements ChangeListener
{
	Frame1 adaptee;
  	public Frame1_tabPane_ChangeListener(Frame1 adaptee)
	{
    	this.adaptee = adaptee;
  	}
  	public void stateChanged(ChangeEvent e)
	{
    	adaptee.tabPane_stateChaged(e);
  	}		
}
