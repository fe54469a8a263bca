package syroRex.utl;

import com.gc.systray.SystemTrayIconListener;
import com.gc.systray.SystemTrayIconManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import syroRex.Frame1;

/**
 * Only a left double click acts, restoring the main frame; every other click is ignored.
 */
public class TrayListener implements SystemTrayIconListener {

	/**
	 * Called when the left button of the mouse is clicked.
	 * @param mouseLocation
	 * @param sender
	 */
	public void mouseClickedLeftButton(Point mouseLocation, SystemTrayIconManager sender) {
		
	}

	/**
	 * Called when the right button of the mouse is clicked.
	 * @param mouseLocation
	 * @param sender
	 */
	public void mouseClickedRightButton(Point mouseLocation, SystemTrayIconManager sender) {
		
	}

	/**
	 * Called when the left button of the mouse is doubleclicked.
	 * @param mouseLocation
	 * @param sender
	 */
	public void mouseLeftDoubleClicked(Point mouseLocation, SystemTrayIconManager sender) {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(); 
		// Leaves 30 pixels of height free, so a 1080-pixel screen gives a 1050-pixel frame.
		dim.height=dim.height-30;
		m_top.setSize(dim);
		m_top.setVisible(true);
	}

	/**
	 * Called when the right button of the mouse is doubleclicked.
	 * @param mouseLocation
	 * @param sender
	 */
	public void mouseRightDoubleClicked(Point mouseLocation, SystemTrayIconManager sender) {
	}
	
	/**
	 * Set by the constructor; a null frame makes a left double click throw NullPointerException.
	 */
	Frame1 m_top=null;
	public TrayListener(Frame1 top) {
	    super();
	    m_top=top;
    }
	
}
