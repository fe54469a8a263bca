/*
 * Forwards every action event it receives unchanged to jPopupMenu_actionPerformed on the
 * SummaryPanel supplied at construction.
 */
package syroRex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryPanel_jPopupMenu_actionAdapter implements ActionListener{
	SummaryPanel adaptee;

	SummaryPanel_jPopupMenu_actionAdapter(SummaryPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jPopupMenu_actionPerformed(e);
	}

}
