/*
 * Forwards window-closing events to DialogPlugin.this_windowClosing, so the close box disposes the
 * dialog just as Cancel does.
 */
package syroRex.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogPlugin_this_windowAdapter extends WindowAdapter
{
  private DialogPlugin adaptee;

  DialogPlugin_this_windowAdapter(DialogPlugin adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
