/*
 * Forwards key-typed events from the plugin label field to
 * DialogPlugin.jTextFieldPluginLabel_keyTyped, which strips spaces from the label text.
 */
package syroRex.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogPlugin_jTextFieldPluginLabel_keyAdapter extends KeyAdapter
{
  private DialogPlugin adaptee;

  DialogPlugin_jTextFieldPluginLabel_keyAdapter(DialogPlugin adaptee)
  {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e)
  {
    adaptee.jTextFieldPluginLabel_keyTyped(e);
  }
}
