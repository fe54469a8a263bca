/*
 * Forwards every action event it receives unchanged to jToggleButton_actionPerformed on the
 * UtlPanel supplied at construction.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UtlPanel_jToggleButtonDel_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jToggleButtonDel_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jToggleButton_actionPerformed(e);
  }
}
