/*
 * Forwards each OK button click on a DialogConnect to that dialog's package-private OK handler,
 * passing the event through unchanged.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogConnect_jButtonOK_actionAdapter implements ActionListener {
    DialogConnect adaptee;

    DialogConnect_jButtonOK_actionAdapter(DialogConnect adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonOK_actionPerformed(e);
    }
}
