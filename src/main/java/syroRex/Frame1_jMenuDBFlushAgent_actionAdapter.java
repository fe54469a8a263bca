/*
 * Relays menu actions to Frame1.jButtonDBFlushAgent_actionPerformed, the same handler the
 * flush-agent button adapter uses.
 */
package syroRex;

import java.awt.event.ActionEvent;

class Frame1_jMenuDBFlushAgent_actionAdapter
    implements java.awt.event.ActionListener
{
    Frame1 adaptee;

    Frame1_jMenuDBFlushAgent_actionAdapter( Frame1 adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.jButtonDBFlushAgent_actionPerformed( e );
    }
}
