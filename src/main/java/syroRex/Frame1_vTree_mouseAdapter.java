/*
 * Forwards mouse presses to Frame1.vTree_mousePressed along with the JTree stored at construction,
 * so one Frame1 method knows which tree was pressed; other mouse events do nothing.
 */
package syroRex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

class Frame1_vTree_mouseAdapter extends MouseAdapter{

	Frame1 adaptee;
	JTree treeVirVol ;
	Frame1_vTree_mouseAdapter(Frame1 adaptee, JTree treeVirVol)
	{
		this.adaptee = adaptee;
		this.treeVirVol = treeVirVol;
	}

	public void mousePressed(MouseEvent e)
	{
		adaptee.vTree_mousePressed(e, treeVirVol);
	}
}
