/*
 * Routes close-button clicks to the package-private btn_close_actionPerformed of the FreezedDialog
 * given at construction, which disposes that dialog; each adapter serves exactly one dialog
 * through adaptee.
 */
package syroRex.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//=============================================================================
class FreezedDialog_btn_close_actionAdapter implements ActionListener {
    FreezedDialog adaptee;
    //=============================================================================
    FreezedDialog_btn_close_actionAdapter(FreezedDialog adaptee) {
        this.adaptee = adaptee;
    }
    //=============================================================================
    public void actionPerformed(ActionEvent e) {
        adaptee.btn_close_actionPerformed(e);
    }
}
//=============================================================================
