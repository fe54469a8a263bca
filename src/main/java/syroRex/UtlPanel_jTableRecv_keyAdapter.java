/*
 * Passes each key press to the held UtlPanel's jTableRecv_keyPressed; releases and typed keys stay
 * ignored by KeyAdapter.
 */
package syroRex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UtlPanel_jTableRecv_keyAdapter extends KeyAdapter {
  UtlPanel adaptee;

  UtlPanel_jTableRecv_keyAdapter(UtlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.jTableRecv_keyPressed(e);
  }
}
