/*
 * Forwards mouse presses on the summary table to VirtualVolumePanel.Table1_mousePressed, which
 * records the clicked cell for the popup menu item.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VirtualVolumePanel_Table1_mouseAdapter extends MouseAdapter {
	VirtualVolumePanel adaptee;

	VirtualVolumePanel_Table1_mouseAdapter(VirtualVolumePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mousePressed(MouseEvent e) {
		adaptee.Table1_mousePressed(e);
	}
}
