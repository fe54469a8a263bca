/*
 * Forwards Cancel button clicks to DialogPlugin.jButtonCancel_actionPerformed, which closes the
 * dialog and leaves the completed flag false.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogPlugin_jButtonCancel_actionAdapter implements ActionListener
{
  private DialogPlugin adaptee;

  DialogPlugin_jButtonCancel_actionAdapter(DialogPlugin adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
