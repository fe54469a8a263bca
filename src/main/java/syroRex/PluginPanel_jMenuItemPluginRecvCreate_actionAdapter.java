/*
 * Forwards each action event from the popup create item to
 * PluginPanel.jMenuItemPluginRecvCreate_actionPerformed, which runs the same receiver creation as
 * the button.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PluginPanel_jMenuItemPluginRecvCreate_actionAdapter implements ActionListener {
    PluginPanel adaptee;

    PluginPanel_jMenuItemPluginRecvCreate_actionAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItemPluginRecvCreate_actionPerformed(e);
    }
}
