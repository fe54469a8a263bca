/*
 * Forwards each mouse press on the receiver table to PluginPanel, which records the row and shows
 * the popup on right-click.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PluginPanel_jTablePluginRecv_mouseAdapter extends MouseAdapter {
    PluginPanel adaptee;

    PluginPanel_jTablePluginRecv_mouseAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e) {
        adaptee.jTablePluginRecv_mousePressed(e);
    }

}
