/*
 * Relays each ActionEvent from the component it is registered on to
 * Frame1.jMenuRefresh_actionPerformed, passing the same event object through.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jMenuRefresh_actionAdapter implements ActionListener {
  Frame1 adaptee;
  Frame1_jMenuRefresh_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuRefresh_actionPerformed(e);
  }
}
