package ec.gp.sasc.util;

import ec.Fitness;

/**
 * MDL fitness: the errors of the model plus its regularization (depth) factor. Lower is better.
 */
public class MDLFitness extends Fitness {

	public double errors;
	public double regFactor;

	public double fitness() {
		return errors + regFactor;
	}

	public boolean betterThan(Fitness fitness) {
		return fitness() < fitness.fitness();
	}

	/** Goes as it stands into the LaTeX report, so it holds only numbers and signs. */
	public String fitnessToStringForHumans() {
		return fitness() + " = " + errors + " + " + regFactor;
	}
}
