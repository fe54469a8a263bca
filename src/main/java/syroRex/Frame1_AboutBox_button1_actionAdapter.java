/*
 * Forwards the about dialog's OK action to Frame1_AboutBox.button1_actionPerformed, which either
 * shows the version message or closes the dialog.
 */
package syroRex;

import java.awt.event.ActionEvent;

class Frame1_AboutBox_button1_actionAdapter
    implements java.awt.event.ActionListener
{
    Frame1_AboutBox adaptee;

    Frame1_AboutBox_button1_actionAdapter( Frame1_AboutBox adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.button1_actionPerformed( e );
    }
}
