/*
 * Forwards each mouse press it receives to the Table1_mousePressed method of the SummaryPanel it
 * was built with.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SummaryPanel_Table1_mouseAdapter extends MouseAdapter {
    SummaryPanel adaptee;

    SummaryPanel_Table1_mouseAdapter(SummaryPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void mousePressed(MouseEvent e) {
        adaptee.Table1_mousePressed(e);
    }

}
