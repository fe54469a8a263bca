/*
 * Forwards mouse presses on the event table to EvtPane.evtTable_mousePressed; other mouse events
 * fall through to MouseAdapter's empty methods.
 */
package syroRex;

import java.awt.event.MouseEvent;

class EvtPane_evtTable_mouseAdapter
    extends java.awt.event.MouseAdapter
{
    EvtPane adaptee;

    EvtPane_evtTable_mouseAdapter( EvtPane adaptee )
    {
        this.adaptee = adaptee;
    }

    public void mousePressed( MouseEvent e )
    {
        adaptee.evtTable_mousePressed( e );
    }
}
