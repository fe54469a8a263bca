/*
 * Relays each action event to Frame1.jButtonSANWatch_actionPerformed, the same handler the
 * SANWatch button adapter calls.
 */
package syroRex;

import java.awt.event.ActionEvent;

class Frame1_jButtonConfCenter_actionAdapter
    implements java.awt.event.ActionListener
{
    Frame1 adaptee;

    Frame1_jButtonConfCenter_actionAdapter( Frame1 adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.jButtonSANWatch_actionPerformed( e );
    }
}
