/*
 * Relays menu actions to Frame1.jButtonCentralMgr_actionPerformed, the same handler the central
 * manager button adapter uses.
 */
package syroRex;

import java.awt.event.ActionEvent;

class Frame1_jMenuCentralMgr_actionAdapter
    implements java.awt.event.ActionListener
{
    Frame1 adaptee;

    Frame1_jMenuCentralMgr_actionAdapter( Frame1 adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.jButtonCentralMgr_actionPerformed( e );
    }
}
