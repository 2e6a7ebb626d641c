/*
 * Runs one job with a DatabaseChartStatistics child and checks its log and chart series against
 * compareIndividual of the run's best individual. It also checks the bound parameters, their
 * one-based meaning and the messages they fail with.
 */
package ec.display.multijob.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ec.EvolutionState;
import ec.RunFixture;
import ec.gp.GPIndividual;
import ec.gp.database.DatabaseProblem;
import ec.gp.sasc.statistics.SASCStatistics;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseChartStatisticsTest {

	@TempDir
	Path dir;

	/**
	 * Each bound such as "lowerbound = 3" is put under the child's base, giving
	 * "stat.child.0.lowerbound = 3". Every call rewrites the parameter file in the same directory.
	 */
	private EvolutionState run(String... bounds) throws Exception {
		String[] lines = new String[bounds.length + 3];
		lines[0] = "stat.num-children = 1";
		lines[1] = "stat.child.0 = ec.display.multijob.chart.DatabaseChartStatistics";
		lines[2] = "stat.child.0.output-file = " + dir.resolve("database-chart.csv");
		for (int i = 0; i < bounds.length; i++)
			lines[i + 3] = "stat.child.0." + bounds[i];
		return RunFixture.run(RunFixture.parameters(dir, lines));
	}

	/**
	 * The first column is the zero-based observation index.
	 */
	private List<Double> observations() throws Exception {
		return RunFixture.rows(dir.resolve("database-chart.csv")).stream().map(row -> Double.parseDouble(row[0])).toList();
	}

	@Test
	void chartsAndLogsRealizedAndFittedOfTheBestOfTheRun() throws Exception {
		EvolutionState state = run();

		GPIndividual best = (GPIndividual) ((SASCStatistics) state.statistics).best_of_all;
		double[][] compare = ((DatabaseProblem) state.evaluator.p_problem).compareIndividual(state, best);
		List<String[]> rows = RunFixture.rows(dir.resolve("database-chart.csv"));
		assertEquals(12, rows.size());
		for (int i = 0; i < 12; i++) {
			// Row i holds the record index, the fixture's realized value 2(i+1)+1 and the fitted
			// value. Row 0, for example, is 0;3;fitted.
			assertEquals(i, Double.parseDouble(rows.get(i)[0]));
			assertEquals(2 * (i + 1) + 1, Double.parseDouble(rows.get(i)[1]));
			assertEquals(compare[i][1], Double.parseDouble(rows.get(i)[2]));
		}
		DatabaseChartStatistics chart = (DatabaseChartStatistics) state.statistics.children[0];
		assertEquals(12, chart.seriesCollection.getSeries(0).getItemCount());
		// Series 1 carries the fitted values, so its item 11 is the last record's fit.
		assertEquals(compare[11][1], chart.seriesCollection.getSeries(1).getY(11).doubleValue());
	}

	@Test
	void boundsAreOneBasedAndUpperboundOneMeansToTheEnd() throws Exception {
		// A lowerbound of 3 maps to index 2 and an upperbound of 10 keeps index 9, giving 8 rows.
		run("lowerbound = 3", "upperbound = 10");
		assertEquals(List.of(2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0), observations());

		// An upperbound of 1 is read as running to the end, so all 12 records appear.
		run("upperbound = 1");
		assertEquals(12, observations().size());
	}

	@Test
	void badBoundsStopTheRun() {
		assertEquals("Lowerbound must be greater than zero!",
				assertThrows(RuntimeException.class, () -> run("lowerbound = 0")).getMessage());
		assertEquals("Upperbound must be greater than zero!",
				assertThrows(RuntimeException.class, () -> run("upperbound = 0")).getMessage());
		assertEquals("Upperbound must be greater than lowerbound!",
				assertThrows(RuntimeException.class, () -> run("lowerbound = 5", "upperbound = 5")).getMessage());
		// 13 exceeds the twelve records of the fixture.
		assertEquals("Upperbound must be less than length of database!",
				assertThrows(RuntimeException.class, () -> run("upperbound = 13")).getMessage());
	}
}
