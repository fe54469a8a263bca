// Stand-in for JBuilder's GroupBox control, which no registry serves: a JPanel with a titled
// border.
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel {
    private TitledBorder border = BorderFactory.createTitledBorder("");

    public GroupBox() {
        setBorder(border);
    }

    public void setLabel(String label) {
        border.setTitle(label);
        repaint();
    }
}
