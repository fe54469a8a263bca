/*
 * Wraps a JFreeChart 3D pie chart whose sections are replaced wholesale by the update methods,
 * either as a configured-versus-available capacity split or as a list of named rates with chosen
 * colours. createPanel must run first, since it assigns the chart and plot that update and
 * setSectionPaint work on. Both update methods are synchronized on the instance, so two updates
 * never interleave their clearing and refilling of the shared dataset.
 */
package syroRex.utl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;

public class PieChart {

	ChartPanel chartPanel = null;
	JFreeChart chart = null;
	DefaultPieDataset dataset = new DefaultPieDataset();

	PiePlot3D plot;
	PitDrawingSupplier drawSupplier = new PitDrawingSupplier();
	String empty;
	Map data = Collections.synchronizedMap(new HashMap());
	List piorityStr = Collections.synchronizedList(new ArrayList());

	/**
	 * Keeps the empty label and a copy of the priority names, in their given order.
	 */
	public PieChart(String emptyName, String[] piority) {
		this.empty = emptyName;
		for (int i = 0; i < piority.length; i++) {
			this.piorityStr.add(piority[i]);
		}
	}

	/**
	 * Sizes are in MB and labels in GB via a shift by 10, which truncates: value 3072 and capacity
	 * 10240 give sections "Configured: 3 GB" and "Available: 7 GB" under "Total Capacity: 10 GB".
	 */
	public synchronized void update(int value, int capacity) { //total by mb
		dataset.clear();
		dataset.setValue("Configured: " + (value >> 10) + " GB",
		                 new Integer(value));
		// Subtraction binds tighter than the shift, so this key equals the one painted below; the
		// strings must match exactly for the colour to apply.
		dataset.setValue("Available: " + (capacity - value >> 10) + " GB",
		                 new Integer(capacity - value));

		plot.setSectionPaint(null);
		plot.setSectionPaint("Configured: " + (value >> 10) + " GB",
		                     new Color(99, 193, 255));
		plot.setSectionPaint("Available: " + ( (capacity - value) >> 10) +
		                     " GB",
		                     new Color(59, 181, 99));

		chart.setTitle("Total Capacity: " + (capacity >> 10) + " GB");
		plot.setDataset(dataset);

	}

	/**
	 * The loop stops at the shorter of piority and clrs, so rate needs at least that many entries;
	 * a repeated name overwrites the earlier value.
	 */
	public synchronized void update(String[] piority, int[] rate, Color[] clrs) {
		dataset.clear();
		plot.setSectionPaint(null);
		for (int i = 0; i < piority.length && i < clrs.length; i++) {
			dataset.setValue(piority[i], new Integer(rate[i]));
			plot.setSectionPaint(piority[i], clrs[i]);
		}

	}

	private JFreeChart createChart(DefaultPieDataset dataset, String title,boolean legend) {
		chart = ChartFactory.createPieChart3D(title, dataset, legend, false, false);
		chart.setBackgroundPaint(Color.white); //背景色
		plot = (PiePlot3D) chart.getPlot();

		plot.setSectionOutlinesVisible(false);
		plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 8));
		plot.setNoDataMessage("No Disk");
		plot.setCircular(false);
		plot.setLabelGap(0.02D);
		plot.setForegroundAlpha(0.7f);
		plot.setBackgroundAlpha(1);
		// Zero and null values are kept as sections, and the null label generator below leaves
		// every section unlabelled.
		plot.setIgnoreZeroValues(false);
		plot.setIgnoreNullValues(false);
		plot.setDrawingSupplier(drawSupplier);
		plot.setLabelGenerator(null); //不显示标示
		plot.setOutlinePaint(null); // 去除边界线
		return chart;
	}

	public void setSectionPaint(String key, Color color) {
		plot.setSectionPaint(key, color);
	}


	public JPanel createPanel(String title, int x, int y,int panelWidth,int panelHeight,int labelWidth,int labelHeight) {
		chart = createChart(dataset, title,true);
		ChartPanel jp = new ChartPanel(chart);

		// Preferred size is fixed at 200 by 130 pixels whatever sizes are passed in.
		jp.setPreferredSize(new Dimension(200, 130));

		jp.setDoubleBuffered(true);
		// Removing the popup menu disables the chart's right-click menu.
		jp.setPopupMenu(null);

		return jp;
	}


	/**
	 * Hands out the library's default paint sequence in order, wrapping to the first after the
	 * last; because the index is reset at count, the modulo never changes the result.
	 */
	class PitDrawingSupplier
		extends DefaultDrawingSupplier {

		private Paint[] colors = ChartColor.createDefaultPaintArray();
		int index = 0;
		int count = colors.length;

		public Paint getNextPaint() {
			if (this.index == this.count) {
				this.index = 0;
			}
			return this.colors[ (this.index++)
			        % this.count];
		}

		public PitDrawingSupplier() {
		}
	}
}
