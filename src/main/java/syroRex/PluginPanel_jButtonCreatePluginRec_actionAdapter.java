/*
 * Forwards each action event from the create-receiver button to PluginPanel, which then asks for
 * receiver data and sends it to the server.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PluginPanel_jButtonCreatePluginRec_actionAdapter implements ActionListener {
    PluginPanel adaptee;

    PluginPanel_jButtonCreatePluginRec_actionAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCreatePluginRec_actionPerformed(e);
    }
}
