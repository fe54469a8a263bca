/*
 * Forwards each action event from the popup delete item to PluginPanel, which deletes the receiver
 * row recorded at the last mouse press.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PluginPanel_jMenuItemPluginRecvDelete_actionAdapter implements ActionListener {
    PluginPanel adaptee;

    PluginPanel_jMenuItemPluginRecvDelete_actionAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItemPluginRecvDelete_actionPerformed(e);
    }
}
