/*
 * Forwards each combo item event to PluginPanel, which acts only on SELECTED events and reloads
 * that plugin's receivers.
 */
package syroRex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PluginPanel_jComboBoxPlugin_itemAdapter implements ItemListener {
    PluginPanel adaptee;

    PluginPanel_jComboBoxPlugin_itemAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void itemStateChanged(ItemEvent e) {
        adaptee.jComboBoxPlugin_itemStateChanged(e);
    }
}
