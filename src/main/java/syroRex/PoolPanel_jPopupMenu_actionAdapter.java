/*
 * Forwards each action event it receives to the jPopupMenu_actionPerformed method of the PoolPanel
 * it was built with.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PoolPanel_jPopupMenu_actionAdapter implements ActionListener {
    PoolPanel adaptee;

    PoolPanel_jPopupMenu_actionAdapter(PoolPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jPopupMenu_actionPerformed(e);
    }
}
