package ec;

import ec.util.Parameter;

/**
 * Stand-in for ECJ's Statistics: its children, made from the num-children and child.N parameters
 * under its base, get every hook it gets.
 */
public class Statistics {

	public static final String P_NUMCHILDREN = "num-children";
	public static final String P_CHILD = "child";

	public Statistics[] children = new Statistics[0];

	public void setup(final EvolutionState state, final Parameter base) {
		children = new Statistics[Math.max(0, state.parameters.getInt(base.push(P_NUMCHILDREN), null, 0))];
		for (int i = 0; i < children.length; i++) {
			Parameter child = base.push(P_CHILD).push("" + i);
			children[i] = (Statistics) state.parameters.getInstanceForParameter(child, null, Statistics.class);
			children[i].setup(state, child);
		}
	}

	public void postEvaluationStatistics(final EvolutionState state) {
		for (Statistics child : children)
			child.postEvaluationStatistics(state);
	}

	public void finalStatistics(final EvolutionState state, final int result) {
		for (Statistics child : children)
			child.finalStatistics(state, result);
	}
}
