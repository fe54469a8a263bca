/*
 * Relays tree expansion events to Frame1.jTree1_treeExpanded; collapse events are received and
 * deliberately ignored, so Frame1 only reacts when a node is opened.
 */
package syroRex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class Frame1_jTree1_treeExpansionAdapter implements TreeExpansionListener
{
	Frame1 adaptee;

	Frame1_jTree1_treeExpansionAdapter(Frame1 adaptee)
	{
		this.adaptee = adaptee;
	}

	public void treeCollapsed(TreeExpansionEvent event)
	{
	}

	public void treeExpanded(TreeExpansionEvent event)
	{
		adaptee.jTree1_treeExpanded(event);

	}

}
