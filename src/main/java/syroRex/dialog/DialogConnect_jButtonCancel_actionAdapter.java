/*
 * Forwards each Cancel button click on a DialogConnect to that dialog's package-private cancel
 * handler, passing the event through unchanged.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConnect_jButtonCancel_actionAdapter implements ActionListener {
    DialogConnect adaptee;

    DialogConnect_jButtonCancel_actionAdapter(DialogConnect adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCancel_actionPerformed(e);
    }
}
