/*
 * Relays each action event it receives to Frame1.jButtonCentralMgr_actionPerformed, keeping only
 * the frame passed to its constructor.
 */
package syroRex;

import java.awt.event.ActionEvent;

class Frame1_jButtonCentralMgr_actionAdapter
    implements java.awt.event.ActionListener
{
    Frame1 adaptee;

    Frame1_jButtonCentralMgr_actionAdapter( Frame1 adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.jButtonCentralMgr_actionPerformed( e );
    }
}
