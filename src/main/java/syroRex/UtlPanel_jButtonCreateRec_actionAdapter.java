/*
 * Forwards every action event it receives unchanged to jButtonCreateRec_actionPerformed on the
 * UtlPanel supplied at construction.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UtlPanel_jButtonCreateRec_actionAdapter implements ActionListener {
  UtlPanel adaptee;

  UtlPanel_jButtonCreateRec_actionAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCreateRec_actionPerformed(e);
  }
}
