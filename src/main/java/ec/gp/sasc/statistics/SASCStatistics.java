package ec.gp.sasc.statistics;

import ec.EvolutionState;
import ec.Individual;
import ec.Statistics;
import ec.util.Parameter;

/**
 * Statistics of a run: keeps the best individual of each generation and of the whole run, chosen
 * by betterThan, and hands every hook on to its children.
 */
public class SASCStatistics extends Statistics {

	public Individual best_of_generation[];
	public Individual best_of_all;

	public void setup(final EvolutionState state, final Parameter base) {
		super.setup(state, base);
		best_of_generation = new Individual[state.numGenerations];
	}

	public void postEvaluationStatistics(final EvolutionState state) {
		Individual best = null;
		for (int subPop = 0; subPop < state.population.subpops.length; subPop++)
			for (Individual ind : state.population.subpops[subPop].individuals)
				if (best == null || ind.fitness.betterThan(best.fitness))
					best = ind;
		best_of_generation[state.generation] = best;
		if (best_of_all == null || best.fitness.betterThan(best_of_all.fitness))
			best_of_all = best;
		super.postEvaluationStatistics(state);
	}
}
