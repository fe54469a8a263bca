/*
 * Forwards each mouse press it receives to the Table1_mousePressed method of the PoolPanel it was
 * built with.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PoolPanel_Table1_mouseAdapter extends MouseAdapter {
    PoolPanel adaptee;

    PoolPanel_Table1_mouseAdapter(PoolPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e) {
        adaptee.Table1_mousePressed(e);
    }

}
