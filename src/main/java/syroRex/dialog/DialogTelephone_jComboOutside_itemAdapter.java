/*
 * Forwards item changes of the outside-line combo box to jComboOutside_itemStateChanged, which
 * enables or disables the outside-line delay combo box.
 */
package syroRex.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DialogTelephone_jComboOutside_itemAdapter implements
		ItemListener {
	DialogTelephone adaptee;

	DialogTelephone_jComboOutside_itemAdapter(DialogTelephone adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.jComboOutside_itemStateChanged(e);
	}
}
