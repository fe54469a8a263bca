/*
 * Paints a gray dashed horizontal line near the top of a white panel by drawing it into an
 * off-screen image and copying that image on every repaint. Width and height stay zero until the
 * first resize, when the listener stores the new size, rebuilds the image and repaints. Exceptions
 * thrown while building the first image in the constructor are discarded.
 */
package syroRex.utl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class DashedLinePanel extends JPanel {

	int width, height;
	BufferedImage bufImage;

	public DashedLinePanel() {
		try {
			jbInit();
			initImage();
		}
		catch (Exception e) {
		}
	}

	void jbInit() throws Exception {
		this.setBackground(Color.WHITE); //背景色白色
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});
	}

	public void this_componentResized(ComponentEvent e) {
		width = this.getWidth();
		height = this.getHeight();
		initImage();
		this.repaint();
	}

	/**根据面板的size,画出相应bufImage的初始画面
	 */
	public void initImage() {
		// The line runs from 3 pixels inside the left edge to 3 pixels inside the right edge, at y
		// 5, with 3-pixel dashes and 5-pixel gaps.
		drawDashedLine(3, 5, width - 3, 5, 3, 5);

	}

	/**出相应bufImage的虚线
	 */
	public void drawDashedLine(int x1, int y1, int x2, int y2, double dashedStep,
	                           double gapStep) {
		// A fresh image is allocated on each call, so the panel shows only the latest line.
		bufImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g2 = bufImage.createGraphics();
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, width, height);
		g2.setColor(Color.GRAY);

		if ( (x1 == x2) && (y1 == y2)) {
			g2.drawLine(x1, y1, x2, y2);
			return;
		}

		// With the default call on a 103-pixel-wide panel, d is 97 and each 8-pixel period moves x
		// by 8 (dslsScale) while a dash spans 3 (dlScale), so the loop draws 12 dashes starting at
		// x 3, 11, ... 91.
		double d = Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	    double dslScaley = (double)(y2 - y1) / (d / (dashedStep + gapStep));
		double dslsScale = (x2 - x1) / (d / (dashedStep + gapStep));
		double dslsScaley = (y2 - y1) / (d / (dashedStep + gapStep));
		double dlScale = (x2 - x1) / (d / dashedStep);
		double dlScaley = (y2 - y1) / (d / dashedStep);
		int i = 0;
		for (double j = 0; j < d - dashedStep; j += (dashedStep + gapStep), i++) {
			g2.drawLine( (int) (x1 + dslsScale * i), (int) (y1 + dslsScaley * i),
			            (int) (x1 + dslsScale * i + dlScale), (int) (y1 + dslsScaley * i + dlScaley));
		}

		// This draws the leftover piece: in the example i ends at 12, and 96 is within 97, so a
		// short segment from x 99 to 100 closes the line.
		if ( (dashedStep + gapStep) * i <= d) {
			g2.drawLine( (int) (x1 + dslsScale * i), (int) (y1 + dslsScaley * i),
			            x2, y2);

		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(bufImage, 0, 0, null);
	}



}
