package ec.display.multijob;

import ec.EvolutionState;
import ec.Statistics;
import ec.display.chart.ChartableStatistics;
import ec.display.multijob.chart.TotalJobsStatistics;
import ec.gp.sasc.util.OutputMestrado;
import ec.util.Parameter;
import ec.util.ParameterDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Runs the jobs of a parameter file, gathers their totals and the report of their best individuals,
 * and shows every chart in a window: MultiJobEvolve -file parameter-file
 */
public class MultiJobEvolve {

	/** Base of the TotalJobsStatistics parameters. */
	public static final String P_TOTALS = "totals";

	public final List<EvolutionStateListener> listeners = new ArrayList<>();
	/** The charts, in the order of their tabs, and the tabs' names. */
	public final List<JFreeChart> charts = new ArrayList<>();
	public final List<String> chartNames = new ArrayList<>();
	private int currentJob;

	public static void main(String[] args) throws IOException {
		if (args.length != 2 || !args[0].equals("-file")) {
			System.err.println("Usage: MultiJobEvolve -file <parameter file>");
			System.exit(1);
		}
		MultiJobEvolve evolve = new MultiJobEvolve();
		evolve.run(new ParameterDatabase(new File(args[1])));
		JTabbedPane tabs = new JTabbedPane();
		for (int i = 0; i < evolve.charts.size(); i++)
			tabs.addTab(evolve.chartNames.get(i), new ChartPanel(evolve.charts.get(i)));
		JFrame frame = new JFrame("MultiJobEvolve");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(tabs);
		frame.pack();
		frame.setVisible(true);
	}

	/** Runs every job, each with its own file prefix, then writes the totals and closes the logs. */
	public void run(ParameterDatabase parameters) {
		OutputMestrado output = new OutputMestrado();
		int nJobs = parameters.getInt(new Parameter(TotalJobsStatistics.P_JOBS), null);
		TotalJobsStatistics totals = new TotalJobsStatistics();
		listeners.add(evt -> totals.posRunStatistics((EvolutionState) evt.getSource(), currentJob));
		EvolutionState state = null;
		for (currentJob = 0; currentJob < nJobs; currentJob++) {
			output.setFilePrefix("job." + currentJob + ".");
			state = new EvolutionState(parameters, output);
			state.setup(currentJob);
			if (currentJob == 0) {
				totals.setup(state, new Parameter(P_TOTALS), nJobs);
				// the histogram needs its chart before its series arrive
				addCharts("Total", totals.children);
			}
			state.run();
			EvolutionStateEvent evt = new EvolutionStateEvent(state);
			for (EvolutionStateListener listener : listeners)
				listener.postEvolution(evt);
			addCharts("Job " + currentJob, state.statistics.children);
		}
		totals.finalRunStatistics(state);
		totals.printBestOfAllJobs();
		output.close();
	}

	private void addCharts(String prefix, Statistics[] children) {
		for (Statistics child : children)
			if (child instanceof ChartableStatistics) {
				charts.add(((ChartableStatistics) child).makeChart());
				chartNames.add(prefix + ": " + ((ChartableStatistics) child).title);
			}
	}
}
