// Stand-in for the IftUi widget library, which no registry serves: a 3D pie chart on
// jfreechart, drawn like syroRex.utl.PieChart.
package IftUi;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;

public class IftPieChart {
    protected JFreeChart chart;
    protected PiePlot3D plot;
    protected DefaultPieDataset dataset = new DefaultPieDataset();
    protected ChartPanel chartPanel;
    private String empty;

    /** emptyName is shown when there is nothing to draw. */
    public IftPieChart(String emptyName, String[] priority) {
        empty = emptyName;
    }

    public JPanel createPanel(String title, int x, int y, int panelWidth, int panelHeight,
            int labelWidth, int labelHeight) {
        chart = ChartFactory.createPieChart3D(title, dataset, true, false, false);
        chart.setBackgroundPaint(Color.white);
        plot = (PiePlot3D) chart.getPlot();
        plot.setSectionOutlinesVisible(false);
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 8));
        plot.setNoDataMessage(empty);
        plot.setCircular(false);
        plot.setForegroundAlpha(0.7f);
        plot.setLabelGenerator(null);
        plot.setOutlinePaint(null);
        chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(200, 130));
        chartPanel.setPopupMenu(null);
        return chartPanel;
    }

    public synchronized void update(String[] names, int[] values, boolean legend, int width,
            int height) {
        double[] d = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            d[i] = values[i];
        }
        update(names, d, legend, width, height);
    }

    /** Replaces the slices with names[i] = values[i] and sizes the chart to width x height. */
    public synchronized void update(String[] names, double[] values, boolean legend, int width,
            int height) {
        dataset.clear();
        for (int i = 0; i < names.length && i < values.length; i++) {
            if (names[i] != null) {
                dataset.setValue(names[i], values[i]);
            }
        }
        chart.getLegend().setVisible(legend);
        chartPanel.setPreferredSize(new Dimension(width, height));
        chartPanel.revalidate();
    }
}
