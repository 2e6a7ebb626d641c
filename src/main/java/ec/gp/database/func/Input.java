package ec.gp.database.func;

import ec.EvolutionState;
import ec.gp.GPNode;
import ec.util.Parameter;

/**
 * Terminal: the input of the record that its index parameter names, 0 for the first.
 */
public class Input extends GPNode {

	public static final String P_INDEX = "index";

	int index;

	public void setup(final EvolutionState state, final Parameter base) {
		index = state.parameters.getInt(base.push(P_INDEX), null);
	}

	public int expectedChildren() {
		return 0;
	}

	public double eval(double[] inputs) {
		return inputs[index];
	}

	public String toString() {
		return "x" + index;
	}
}
