/*
 * Forwards each mouse press on the device table to `DialogCentralMgrLaunch.jTable_mousePressed`,
 * where ticking and password edits are handled.
 */
package syroRex.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogCentralMgrLaunch_jTable_mouseAdapter extends java.awt.event.MouseAdapter
{
		DialogCentralMgrLaunch adaptee;

		DialogCentralMgrLaunch_jTable_mouseAdapter(DialogCentralMgrLaunch adaptee)
		{
			this.adaptee=adaptee;
		}

		public void mousePressed(MouseEvent ev)
		{
			adaptee.jTable_mousePressed(ev);
		}
}
