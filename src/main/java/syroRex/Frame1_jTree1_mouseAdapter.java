/*
 * Sends mouse presses to Frame1.jTree1_mousePressed together with the JTree stored at
 * construction, so the handler gets that tree directly; other mouse events do nothing.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

class Frame1_jTree1_mouseAdapter extends MouseAdapter
{

	Frame1 adaptee;
	JTree jTree1 ;
	Frame1_jTree1_mouseAdapter(Frame1 adaptee, JTree jTree)
	{
		this.adaptee = adaptee;
		jTree1 = jTree;
	}

	public void mousePressed(MouseEvent e)
	{
		adaptee.jTree1_mousePressed(e, jTree1);
	}
}
