/*
 * Passes each mouse press to the held SummaryPanel's Table2_mousePressed; other mouse events fall
 * to MouseAdapter's empty defaults and do nothing.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SummaryPanel_Table2_mouseAdapter extends MouseAdapter {
     SummaryPanel adaptee;

     SummaryPanel_Table2_mouseAdapter(SummaryPanel  adaptee) {
         this.adaptee = adaptee;
     }
     public void mousePressed(MouseEvent e) {
         adaptee.Table2_mousePressed(e);
     }
 }
