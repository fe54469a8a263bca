/*
 * Forwards each key press in the receiver table to PluginPanel, which reacts only to the Delete
 * key.
 */
package syroRex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PluginPanel_jTablePluginRecv_keyAdapter extends KeyAdapter {
    PluginPanel adaptee;

    PluginPanel_jTablePluginRecv_keyAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void keyPressed(KeyEvent e) {
        adaptee.jTablePluginRecv_keyPressed(e);
    }
}
