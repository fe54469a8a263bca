/*
 * Sends action events from DialogSms's OK button to the dialog's package-private
 * jButtonOK_actionPerformed handler through the stored adaptee.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSms_jButtonOK_actionAdapter implements
		ActionListener
{
	DialogSms adaptee;

	DialogSms_jButtonOK_actionAdapter(DialogSms adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jButtonOK_actionPerformed(e);
	}
}
