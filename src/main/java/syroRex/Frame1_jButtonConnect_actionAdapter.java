/*
 * Relays each action event it receives to Frame1.jButtonConnect_actionPerformed, keeping only the
 * frame it was built with.
 */
package syroRex;

import java.awt.event.ActionEvent;

class Frame1_jButtonConnect_actionAdapter
    implements java.awt.event.ActionListener
{
    Frame1 adaptee;

    Frame1_jButtonConnect_actionAdapter( Frame1 adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.jButtonConnect_actionPerformed( e );
    }
}
