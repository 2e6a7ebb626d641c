package ec.gp.database.func;

import ec.gp.GPNode;

/**
 * Protected division: the first child over the second, or 1 where the second is 0.
 */
public class Div extends GPNode {

	public int expectedChildren() {
		return 2;
	}

	public double eval(double[] inputs) {
		double divisor = children[1].eval(inputs);
		return divisor == 0 ? 1 : children[0].eval(inputs) / divisor;
	}

	public String toString() {
		return "/";
	}
}
