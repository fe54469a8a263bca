/*
 * Forwards action events from DialogRecipient's Cancel button to the dialog's package-private
 * jButtonCancel_actionPerformed handler through the stored adaptee.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogRecipient_jButtonCancel_actionAdapter implements
		ActionListener
{
	DialogRecipient adaptee;

	DialogRecipient_jButtonCancel_actionAdapter(DialogRecipient adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jButtonCancel_actionPerformed(e);
	}
}
