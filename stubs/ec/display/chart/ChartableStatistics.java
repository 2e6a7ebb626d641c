package ec.display.chart;

import ec.EvolutionState;
import ec.Statistics;
import ec.util.Parameter;

import org.jfree.chart.JFreeChart;

/**
 * Stand-in for ECJ's ChartableStatistics: statistics that make a chart, titled and labelled from
 * the title, xlabel and ylabel parameters under their base.
 */
public abstract class ChartableStatistics extends Statistics {

	public String title;
	public String xlabel;
	public String ylabel;

	public void setup(final EvolutionState state, final Parameter base) {
		super.setup(state, base);
		title = state.parameters.getString(base.push("title"), null);
		xlabel = state.parameters.getString(base.push("xlabel"), null);
		ylabel = state.parameters.getString(base.push("ylabel"), null);
	}

	public abstract JFreeChart makeChart();
}
