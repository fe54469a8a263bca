/*
 * Relays each action event it receives to Frame1.jButtonConfigNotify_actionPerformed, keeping only
 * the frame passed to its constructor.
 */
package syroRex;

import java.awt.event.ActionEvent;

class Frame1_jButtonConfigNotify_actionAdapter
    implements java.awt.event.ActionListener
{
    Frame1 adaptee;

    Frame1_jButtonConfigNotify_actionAdapter( Frame1 adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.jButtonConfigNotify_actionPerformed( e );
    }
}
