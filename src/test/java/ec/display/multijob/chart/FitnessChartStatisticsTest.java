/*
 * Checks FitnessChartStatistics in two ways. First it runs a job under SASCStatistics and compares
 * each generation's log row and chart points with the parent's best of that generation. Then it
 * calls postEvaluationStatistics directly on a hand-built population of three.
 */
package ec.display.multijob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ec.EvolutionState;
import ec.Individual;
import ec.Population;
import ec.RunFixture;
import ec.Subpopulation;
import ec.gp.sasc.statistics.SASCStatistics;
import ec.gp.sasc.util.MDLFitness;
import ec.util.Output;
import ec.util.Parameter;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FitnessChartStatisticsTest {

	@TempDir
	Path dir;

	@Test
	void chartsAndLogsEachGenerationOfARun() throws Exception {
		EvolutionState state = RunFixture.run(RunFixture.parameters(dir, "stat.num-children = 1",
				"stat.child.0 = ec.display.multijob.chart.FitnessChartStatistics",
				"stat.child.0.output-file = " + dir.resolve("fitness.csv")));

		SASCStatistics stats = (SASCStatistics) state.statistics;
		FitnessChartStatistics chart = (FitnessChartStatistics) stats.children[0];
		List<String[]> rows = RunFixture.rows(dir.resolve("fitness.csv"));
		assertEquals(4, rows.size());
		for (int g = 0; g < 4; g++) {
			// Column 0 is the generation, and column 1 is expected to be "0" throughout this run.
			assertEquals(g + "", rows.get(g)[0]);
			assertEquals("0", rows.get(g)[1]);
			// The expected best comes from the parent SASCStatistics, so the child must pick the
			// same individual.
			double best = stats.best_of_generation[g].fitness.fitness();
			assertEquals(best, Double.parseDouble(rows.get(g)[2]));
			assertEquals(best, chart.seriesCollection.getSeries(0).getY(g).doubleValue());
			// Log columns 3 and 4 must match chart series 1 and 2 point for point.
			assertEquals(Double.parseDouble(rows.get(g)[3]), chart.seriesCollection.getSeries(1).getY(g).doubleValue());
			assertEquals(Double.parseDouble(rows.get(g)[4]), chart.seriesCollection.getSeries(2).getY(g).doubleValue());
		}
	}

	@Test
	void bestByBetterThanMeanAndMeanAbsoluteDeviation() throws Exception {
		// The state is never set up or run. Only its parameters serve the chart's setup, and the
		// population is built by hand.
		EvolutionState state = new EvolutionState(RunFixture.parameters(dir), new Output());
		FitnessChartStatistics chart = new FitnessChartStatistics();
		chart.setup(state, new Parameter("chart"));
		state.population = new Population();
		state.population.subpops = new Subpopulation[] { new Subpopulation() };
		state.population.subpops[0].individuals = new Individual[3];
		// regFactor stays 0, so each fitness equals its error. The mean is (6+1+2)/3 = 3, and the
		// mean absolute deviation is (3+2+1)/3 = 2.
		double[] errors = { 6, 1, 2 };
		for (int i = 0; i < 3; i++) {
			state.population.subpops[0].individuals[i] = new Individual();
			MDLFitness fitness = new MDLFitness();
			fitness.errors = errors[i];
			state.population.subpops[0].individuals[i].fitness = fitness;
		}

		chart.postEvaluationStatistics(state);

		// lower MDL fitness is better: the best is 1, neither the first nor the largest
		assertEquals(1, chart.seriesCollection.getSeries(0).getY(0).doubleValue());
		assertEquals(3, chart.seriesCollection.getSeries(1).getY(0).doubleValue());
		assertEquals(2, chart.seriesCollection.getSeries(2).getY(0).doubleValue());
	}
}
