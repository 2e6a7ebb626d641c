package ec.display.chart;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Stand-in for ECJ's XYSeriesChartStatistics: a line chart of XY series, numbered 0, 1, ... in the
 * order they are added.
 */
public class XYSeriesChartStatistics extends ChartableStatistics {

	public XYSeriesCollection seriesCollection = new XYSeriesCollection();

	public int addSeries(String name) {
		seriesCollection.addSeries(new XYSeries(name));
		return seriesCollection.getSeriesCount() - 1;
	}

	public void addDataPoint(int seriesID, double x, double y) {
		seriesCollection.getSeries(seriesID).add(x, y);
	}

	public JFreeChart makeChart() {
		return ChartFactory.createXYLineChart(title, xlabel, ylabel, seriesCollection, PlotOrientation.VERTICAL,
				true, false, false);
	}
}
