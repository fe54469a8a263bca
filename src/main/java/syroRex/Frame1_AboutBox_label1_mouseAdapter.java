/*
 * Routes clicks on the about dialog's first label to label1_mouseClicked, which restarts the
 * hidden click sequence at step 1.
 */
package syroRex;

import java.awt.event.MouseEvent;

class Frame1_AboutBox_label1_mouseAdapter extends java.awt.event.MouseAdapter
{
    Frame1_AboutBox adaptee;

    Frame1_AboutBox_label1_mouseAdapter( Frame1_AboutBox adaptee )
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked( MouseEvent e )
    {
        adaptee.label1_mouseClicked( e );
    }

}
