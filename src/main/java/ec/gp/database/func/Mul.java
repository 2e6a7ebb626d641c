package ec.gp.database.func;

import ec.gp.GPNode;

/**
 * The product of its two children.
 */
public class Mul extends GPNode {

	public int expectedChildren() {
		return 2;
	}

	public double eval(double[] inputs) {
		return children[0].eval(inputs) * children[1].eval(inputs);
	}

	public String toString() {
		return "*";
	}
}
