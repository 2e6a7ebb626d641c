package ec;

import ec.util.Parameter;

/**
 * Stand-in for ECJ's Problem: set up from its parameters, it evaluates individuals and is cloned.
 */
public abstract class Problem implements Cloneable {

	public void setup(final EvolutionState state, final Parameter base) {
	}

	/** Sets the individual's fitness. */
	public abstract void evaluate(EvolutionState state, Individual ind, int subpopulation, int threadnum);

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
