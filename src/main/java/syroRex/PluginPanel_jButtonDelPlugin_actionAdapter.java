/*
 * Forwards each action event from the delete-plugin button to PluginPanel, which confirms and
 * deletes the plugin selected in the combo.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PluginPanel_jButtonDelPlugin_actionAdapter implements ActionListener {
    PluginPanel adaptee;

    PluginPanel_jButtonDelPlugin_actionAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonDelPlugin_actionPerformed(e);
    }
}
