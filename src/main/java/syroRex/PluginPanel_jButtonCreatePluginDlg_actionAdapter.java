/*
 * Forwards each action event from the create-plugin button to
 * PluginPanel.jButtonCreatePluginDlg_actionPerformed, which opens the plugin creation dialog.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PluginPanel_jButtonCreatePluginDlg_actionAdapter implements ActionListener {
    private PluginPanel adaptee;

    PluginPanel_jButtonCreatePluginDlg_actionAdapter(PluginPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCreatePluginDlg_actionPerformed(e);
    }
}
