/*
 * Passes each mouse press to the held UtlPanel's jTableConf_mousePressed; other mouse events keep
 * MouseAdapter's empty defaults.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UtlPanel_jTableConf_mouseAdapter extends MouseAdapter {
  UtlPanel adaptee;

  UtlPanel_jTableConf_mouseAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e) {
    adaptee.jTableConf_mousePressed(e);
  }
}
