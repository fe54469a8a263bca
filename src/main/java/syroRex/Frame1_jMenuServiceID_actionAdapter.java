/*
 * Relays each ActionEvent it receives, unchanged, to Frame1.butServiceID_actionPerformed, so this
 * listener reaches the same handler name a button would.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jMenuServiceID_actionAdapter implements ActionListener {
  Frame1 adaptee;
  Frame1_jMenuServiceID_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butServiceID_actionPerformed(e);
  }
}
