/*
 * Passes the popup menu item's action events to VirtualVolumePanel.jPopupMenu_actionPerformed,
 * which parses the stored cell and opens the detail dialog.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VirtualVolumePanel_jPopupMenu_actionAdapter implements ActionListener {
  VirtualVolumePanel adaptee;
  VirtualVolumePanel_jPopupMenu_actionAdapter(VirtualVolumePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jPopupMenu_actionPerformed(e);
  }
}
