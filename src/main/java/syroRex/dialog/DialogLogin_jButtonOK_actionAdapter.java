/*
 * Forwards each OK button click on a DialogLogin to that dialog's package-private OK handler,
 * passing the event through unchanged.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogLogin_jButtonOK_actionAdapter implements ActionListener {
    DialogLogin adaptee;

    DialogLogin_jButtonOK_actionAdapter(DialogLogin adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonOK_actionPerformed(e);
    }
}
