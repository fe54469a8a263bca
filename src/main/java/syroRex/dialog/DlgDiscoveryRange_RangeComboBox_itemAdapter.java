/*
 * Forwards item changes of the dialog's range combo box to RangeComboBox_itemStateChanged on the
 * dialog it was built with.
 */
package syroRex.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DlgDiscoveryRange_RangeComboBox_itemAdapter implements ItemListener {
	DlgDiscoveryRange adaptee;

	DlgDiscoveryRange_RangeComboBox_itemAdapter(DlgDiscoveryRange adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.RangeComboBox_itemStateChanged(e);
  }
}
