/*
 * Forwards create button clicks to DialogPlugin.jButtonCreatePlugin_actionPerformed, which checks
 * the inputs and asks the server to create the plugin.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogPlugin_jButtonCreatePlugin_actionAdapter implements ActionListener
{
  private DialogPlugin adaptee;

  DialogPlugin_jButtonCreatePlugin_actionAdapter(DialogPlugin adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButtonCreatePlugin_actionPerformed(e);
  }
}
