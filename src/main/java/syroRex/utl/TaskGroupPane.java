package syroRex.utl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel whose background is an off-screen image: a coloured band with rounded top corners and the
 * title, plus one content component.
 */
public class TaskGroupPane extends JPanel {

	GridBagLayout gridBagLayout = new GridBagLayout();

	Color color;
	String title;
	JComponent comp;
	BufferedImage bufImage;

	/**
	 * Initial image size, used until the first resize event.
	 */
	int width = 405;
	int height = 405;

	/**
	 * Main construction.
	 * @param color
	 * @param title
	 * @param comp
	 */
	public TaskGroupPane(Color color,String title,JComponent comp) {
		this.color = color;
		this.title = title;
		this.comp = comp;

		// Errors while building the image are ignored. The content is still added, and comp must
		// not be null.
		try {
			jbInit();
			initImage();
		} catch (Exception ex) {
		}

		this.setLayout(gridBagLayout);
		this.setBackground(Color.WHITE);
		// A top inset of 40 keeps the content below the title band.
		this.add(comp,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,new Insets(40,21,15,21),0,0 ));
		comp.setBorder(BorderFactory.createRaisedBevelBorder());
		repaint();
	}

	/**
	 * Module intialization.
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		this.setBackground(Color.WHITE);
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});
	}

	/**
	 * typical componentListener that tracks component-resize-events.
	 * @param e
	 */
	public void this_componentResized(ComponentEvent e) {
		// The image is rebuilt at the new size on every resize.
		width = this.getWidth();
		height = this.getHeight();
		initImage();
		repaint();
	}

	/**
	 * update the image and .drawRoundRect
	 */
	public void initImage() {
		drawRoundRect();
	}

	/**
	 * little short-cut method.
	 * @param comp
	 */
	public void add(JComponent comp) {
		this.add(comp,null);
	}

	/**
	 * impl. method that adds the next "page" of public viewable content to the
	 * Object private var this.Comp
	 * @param comp
	 * @param constraints
	 */
	public void add(JComponent comp, Object constraints) {
		// Removes all children first, so the pane always holds exactly one component. A top inset
		// of 30 is used here, against 40 in the constructor.
		this.removeAll();
		this.comp = comp;
		super.add(this.comp,new GridBagConstraints(0,0,1,1,1.0,1.0
				,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
				new Insets(30,8,8,8),0,0));
		this.repaint();
	}

	/**
	 * change the animated title to "title" that is shown on the top
	 * left in this composite component.
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
		try {
			drawRoundRect();
		} catch(Exception e) {

		}
		this.repaint();

	}

	/**
	 * gets the title of the current rendered composite view of page.
	 * @return
	 */
	public String getTitle() {
		return this.title;
	}


	//------------------------------ drawing methods
	/**
	 * draws the image and the page-navigation information
	 * in terms of a filled label (filled with Color) and on top
	 * a String that names the subpage.
	 */
	private void drawRoundRect(){
		// The image uses the width and height fields, while the shapes below use the live
		// component size.
		bufImage = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		Graphics g = bufImage.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0,0,width,height);

		super.paint(g);
		g.setColor(color);
		// The height works out to 30. This draws a 30 px band with rounded corners. The fill from
		// y=25 then squares off its lower corners and colours everything below.
		g.fillRoundRect(0,0,this.getWidth(),this.getHeight()-(this.getHeight()-30),10,10);
		g.setColor(Color.WHITE);
		g.setFont(new Font("SansSerif",Font.BOLD,17));
		g.drawString(title,14,22);
		g.setColor(color);
		g.fillRect(0,25,this.getWidth(),this.getHeight());
		comp.repaint();
	}

	/**
	 * painting-callback method
	 * @param g
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The image is drawn after the default background, and child components paint over it
		// afterwards.
		g.drawImage(bufImage,0,0,null);
	}
}
