/*
 * Routes clicks on the about dialog's third label to label3_mouseClicked, which completes the
 * hidden click sequence or resets it.
 */
package syroRex;

import java.awt.event.MouseEvent;

class Frame1_AboutBox_label3_mouseAdapter extends java.awt.event.MouseAdapter
{
    Frame1_AboutBox adaptee;

    Frame1_AboutBox_label3_mouseAdapter( Frame1_AboutBox adaptee )
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked( MouseEvent e )
    {
        adaptee.label3_mouseClicked( e );
    }
}
