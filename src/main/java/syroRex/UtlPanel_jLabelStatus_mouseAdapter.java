/*
 * Passes each mouse click to the held UtlPanel's jLabelStatus_mouseClicked; presses, releases and
 * other mouse events are ignored.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UtlPanel_jLabelStatus_mouseAdapter extends MouseAdapter {
  UtlPanel adaptee;

  UtlPanel_jLabelStatus_mouseAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
	  adaptee.jLabelStatus_mouseClicked(e);
  }
}
