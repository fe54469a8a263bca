/*
 * Passes action events from DialogRecipient's create button on to the dialog's package-private
 * jButtonCreate_actionPerformed handler through the stored adaptee.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogRecipient_jButtonCreate_actionAdapter implements
		ActionListener 
{
  DialogRecipient adaptee;

  DialogRecipient_jButtonCreate_actionAdapter(DialogRecipient adaptee) 
  {
    this.adaptee = adaptee;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) 
  {
    adaptee.jButtonCreate_actionPerformed(e);
  }
}
