/*
 * Routes action events from DialogSms's Cancel button to the dialog's package-private
 * jButtonCancel_actionPerformed handler through the stored adaptee.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSms_jButtonCancel_actionAdapter implements
		ActionListener
{
	DialogSms adaptee;

	DialogSms_jButtonCancel_actionAdapter(DialogSms adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jButtonCancel_actionPerformed(e);
	}
}
