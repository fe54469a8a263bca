/*
 * Forwards each Cancel button click on a DialogLogin to that dialog's package-private cancel
 * handler, passing the event through unchanged.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogLogin_jButtonCancel_actionAdapter implements ActionListener {
    DialogLogin adaptee;

    DialogLogin_jButtonCancel_actionAdapter(DialogLogin adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCancel_actionPerformed(e);
    }
}
