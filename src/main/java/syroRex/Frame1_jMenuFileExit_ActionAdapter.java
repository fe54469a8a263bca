/*
 * Relays each ActionEvent from the component it is registered on to
 * Frame1.jMenuFileExit_actionPerformed, passing the same event object through.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_jMenuFileExit_ActionAdapter implements ActionListener {
  Frame1 adaptee;
  Frame1_jMenuFileExit_ActionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileExit_actionPerformed(e);
  }
}
