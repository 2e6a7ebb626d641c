package ec.gp.database.func;

import ec.gp.GPNode;

/**
 * The first child less the second.
 */
public class Sub extends GPNode {

	public int expectedChildren() {
		return 2;
	}

	public double eval(double[] inputs) {
		return children[0].eval(inputs) - children[1].eval(inputs);
	}

	public String toString() {
		return "-";
	}
}
