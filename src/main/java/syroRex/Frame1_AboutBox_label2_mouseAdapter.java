/*
 * Routes clicks on the about dialog's second label to label2_mouseClicked, which advances the
 * hidden click sequence or resets it.
 */
package syroRex;

import java.awt.event.MouseEvent;

class Frame1_AboutBox_label2_mouseAdapter extends java.awt.event.MouseAdapter
{
    Frame1_AboutBox adaptee;

    Frame1_AboutBox_label2_mouseAdapter( Frame1_AboutBox adaptee )
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked( MouseEvent e )
    {
        adaptee.label2_mouseClicked( e );
    }
}
