package ec.gp.database;

import ec.EvolutionState;
import ec.Individual;
import ec.Problem;
import ec.gp.GPIndividual;
import ec.gp.sasc.util.MDLFitness;
import ec.util.Parameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Regression over a database of records: a text file with a record a line, its values separated
 * by ';', the inputs first and the realized value last. A tree is worked out on every record.
 */
public class DatabaseProblem extends Problem {

	public static final String P_DATABASE = "database";
	public static final String P_DEPTH_FACTOR = "depth-factor";

	double records[][];
	double depthFactor;

	public void setup(final EvolutionState state, final Parameter base) {
		super.setup(state, base);
		depthFactor = Double.parseDouble(state.parameters.getString(base.push(P_DEPTH_FACTOR), null));
		File file = state.parameters.getFile(base.push(P_DATABASE), null);
		try {
			records = Files.readAllLines(file.toPath()).stream().filter(line -> !line.isBlank())
					.map(line -> Arrays.stream(line.split(";")).mapToDouble(Double::parseDouble).toArray())
					.toArray(double[][]::new);
		} catch (IOException i) {
			state.output.fatal("An IOException occurred while trying to read the database " + file + ":\n" + i);
		}
	}

	/** MDLFitness: errors is the mean squared error, regFactor the depth factor times the tree's depth. */
	public void evaluate(EvolutionState state, Individual ind, int subpopulation, int threadnum) {
		MDLFitness fitness = new MDLFitness();
		for (double[] row : compareIndividual(state, (GPIndividual) ind))
			fitness.errors += Math.pow(row[0] - row[1], 2);
		fitness.errors /= records.length;
		fitness.regFactor = depthFactor * ((GPIndividual) ind).trees[0].child.depth();
		ind.fitness = fitness;
	}

	/** A row per record: {realized, fitted}. */
	public double[][] compareIndividual(EvolutionState state, GPIndividual ind) {
		double compare[][] = new double[records.length][];
		for (int i = 0; i < records.length; i++)
			compare[i] = new double[] { records[i][records[i].length - 1], ind.trees[0].child.eval(records[i]) };
		return compare;
	}

	/** Average relative variance: sum (y - fitted)^2 / sum (y - mean y)^2. */
	public double ARV(EvolutionState state, Individual ind, int subpopulation, int threadnum) {
		double compare[][] = compareIndividual(state, (GPIndividual) ind);
		double media = 0, errors = 0, variance = 0;
		for (double[] row : compare)
			media += row[0] / compare.length;
		for (double[] row : compare) {
			errors += Math.pow(row[0] - row[1], 2);
			variance += Math.pow(row[0] - media, 2);
		}
		return errors / variance;
	}
}
