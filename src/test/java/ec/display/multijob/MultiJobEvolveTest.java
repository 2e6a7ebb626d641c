/*
 * Runs three jobs once for the whole class through MultiJobEvolve.run, with a per-job fitness
 * chart and four totals children: a per-job XY chart, two by-generation XY charts and a histogram.
 * The setup reads each job's best fitness per generation back from that job's own log. The tests
 * recompute the expected totals from those values (means, population deviations and each job's
 * best of the run) and compare them with the totals logs, the histogram chart's dataset and the
 * LaTeX report.
 */
package ec.display.multijob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.RunFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jfree.data.statistics.HistogramDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MultiJobEvolveTest {

	@TempDir
	static Path dir;
	/**
	 * Kept after the run so that the histogram test can reach the charts that run collected.
	 */
	static MultiJobEvolve evolve = new MultiJobEvolve();
	/** Each job's best fitness by generation, [generation][job], from the jobs' own fitness logs. */
	static double[][] best = new double[4][3];

	@BeforeAll
	static void runThreeJobs() throws Exception {
		// Each per-job child logs under the prefix that run sets before each job, so fitness.csv
		// is read below as job.N.fitness.csv. The totals files get no prefix and collect all three
		// jobs.
		evolve.run(RunFixture.parameters(dir, "jobs = 3", "stat.num-children = 1",
				"stat.child.0 = ec.display.multijob.chart.FitnessChartStatistics",
				"stat.child.0.output-file = " + dir.resolve("fitness.csv"),
				"totals.file = " + dir.resolve("report.tex"), "totals.num-children = 4",
				"totals.child.0 = ec.display.multijob.chart.TotalJobXYChart",
				"totals.child.0.main-information = fitness", "totals.child.0.sec-information = depth",
				"totals.child.0.file = " + dir.resolve("by-depth.csv"),
				"totals.child.1 = ec.display.multijob.chart.TotalJobXYChart",
				"totals.child.1.main-information = fitness-by-generation", "totals.child.1.sec-information = generation",
				"totals.child.1.compare-information = deviation", "totals.child.1.file = " + dir.resolve("by-generation.csv"),
				"totals.child.2 = ec.display.multijob.chart.TotalJobXYChart",
				"totals.child.2.main-information = stdev-fitness-by-generation", "totals.child.2.sec-information = generation",
				"totals.child.2.compare-information = deviation", "totals.child.2.file = " + dir.resolve("stdev.csv"),
				"totals.child.3 = ec.display.multijob.chart.TotalJobHistogramChart",
				"totals.child.3.title = histogram", "totals.child.3.main-information = fitness",
				"totals.child.3.file = " + dir.resolve("histogram.txt")));
		// Row g of a job's log is generation g once the header is dropped, and column 2 holds that
		// generation's best fitness.
		for (int job = 0; job < 3; job++)
			for (int g = 0; g < 4; g++)
				best[g][job] = Double.parseDouble(RunFixture.rows(dir.resolve("job." + job + ".fitness.csv")).get(g)[2]);
	}

	/**
	 * Reads only the first three values, which are the three jobs.
	 */
	static double mean(double... values) {
		return (values[0] + values[1] + values[2]) / 3;
	}

	/** Population deviation of three values. */
	static double deviation(double... values) {
		// Divides by n rather than n - 1. For example, the values 1, 2 and 6 have a mean of 3 and
		// a deviation of sqrt(14/3).
		double mean = mean(values);
		return Math.sqrt((Math.pow(values[0] - mean, 2) + Math.pow(values[1] - mean, 2) + Math.pow(values[2] - mean, 2)) / 3);
	}

	/** Each job's best fitness of the run. */
	static double bestOfJob(int job) {
		// Takes the minimum because lower MDL fitness is better. The four generations match the
		// fixture's "generations = 4".
		return Math.min(Math.min(best[0][job], best[1][job]), Math.min(best[2][job], best[3][job]));
	}

	@Test
	void perJobChartLogsAPointAJobWithoutCompareColumn() throws Exception {
		// Child 0 sets no compare-information, so the header's third name is null and each row has
		// only two fields.
		assertEquals("depth;fitness;null;", Files.readAllLines(dir.resolve("by-depth.csv")).get(0));
		List<String[]> rows = RunFixture.rows(dir.resolve("by-depth.csv"));
		assertEquals(3, rows.size());
		for (int job = 0; job < 3; job++) {
			assertEquals(2, rows.get(job).length);
			double depth = Double.parseDouble(rows.get(job)[0]);
			// Trees are grown from depth 1 with gp.max-depth = 3, so a best tree's depth lies
			// between 1 and 3.
			assertTrue(depth >= 1 && depth <= 3);
			assertEquals(bestOfJob(job), Double.parseDouble(rows.get(job)[1]));
		}
	}

	@Test
	void byGenerationChartsMeanAndDeviationAcrossJobs() throws Exception {
		assertEquals("generation;fitness-by-generation;deviation;", Files.readAllLines(dir.resolve("by-generation.csv")).get(0));
		List<String[]> rows = RunFixture.rows(dir.resolve("by-generation.csv"));
		assertEquals(4, rows.size());
		for (int g = 0; g < 4; g++) {
			assertEquals(g, Double.parseDouble(rows.get(g)[0]));
			// The tolerance is relative to the mean, which absorbs rounding from a different
			// summation order.
			assertEquals(mean(best[g]), Double.parseDouble(rows.get(g)[1]), 1e-9 * mean(best[g]));
			assertEquals(deviation(best[g]), Double.parseDouble(rows.get(g)[2]), 1e-9 * mean(best[g]));
		}
		// the fitness deviation chart shows the same fitness detail, not the coefficient's zeros
		assertEquals(Files.readAllLines(dir.resolve("by-generation.csv")).subList(1, 6),
				Files.readAllLines(dir.resolve("stdev.csv")).subList(1, 6));
	}

	@Test
	void histogramLogsTheSampleAndBinsItOverTwoDeviations() throws Exception {
		double[] fitness = { bestOfJob(0), bestOfJob(1), bestOfJob(2) };
		double mean = mean(fitness), deviation = deviation(fitness);
		List<String> log = Files.readAllLines(dir.resolve("histogram.txt"));
		// Five lines in order: mean, deviation, maximum, minimum and sample size, each with a
		// label.
		assertEquals(5, log.size());
		assertEquals(mean, Double.parseDouble(log.get(0).substring("Média: ".length())), 1e-9 * mean);
		assertEquals(deviation, Double.parseDouble(log.get(1).substring("Desvio amostral: ".length())), 1e-9 * mean);
		assertEquals("Máximo: " + Math.max(fitness[0], Math.max(fitness[1], fitness[2])), log.get(2));
		assertEquals("Mínimo: " + Math.min(fitness[0], Math.min(fitness[1], fitness[2])), log.get(3));
		assertEquals("Tamanho da amostra: 3", log.get(4));

		// The chart is found by the "Total: " prefix that run gives the totals charts, followed by
		// the child's title.
		HistogramDataset bins = (HistogramDataset) evolve.charts.get(evolve.chartNames.indexOf("Total: histogram"))
				.getXYPlot().getDataset();
		assertEquals(10, bins.getItemCount(0));
		// With a mean of 10 and a deviation of 1, for example, the ten bins would start at 8 and
		// end at 12.
		assertEquals(mean - 2 * deviation, bins.getStartXValue(0, 0), 1e-9 * mean);
		assertEquals(mean + 2 * deviation, bins.getEndXValue(0, 9), 1e-9 * mean);
	}

	@Test
	void reportHasASectionForEachJobsBestInsideTheDocument() throws Exception {
		String report = Files.readString(dir.resolve("report.tex"));
		assertTrue(report.startsWith("\\documentclass"));
		int at = report.indexOf("\\begin{document}");
		for (int job = 0; job < 3; job++) {
			// The text after "Fitness:" is fitnessToStringForHumans, whose value comes first and
			// is followed by " = ".
			int section = report.indexOf("\\section{Job " + job + "}\nFitness:" + bestOfJob(job) + " = ");
			assertTrue(section > at, "job " + job);
			// Each next section must come after this job's tree box, which keeps the jobs in
			// order.
			at = report.indexOf("\\gpbox{", section);
		}
		assertTrue(report.indexOf("\\end{document}") > at);
	}
}
