package ec.gp;

import ec.EvolutionState;
import ec.util.Parameter;

/**
 * Stand-in for ECJ's GPNode: a node of a tree, the prototype of the function set that the run
 * clones to grow trees, worked out on a record of inputs.
 */
public abstract class GPNode implements Cloneable {

	public GPNode[] children = new GPNode[0];

	/** Reads the node's parameters, under its entry in the function set. */
	public void setup(final EvolutionState state, final Parameter base) {
	}

	public abstract int expectedChildren();

	public abstract double eval(double[] inputs);

	/** The node's name, as the LaTeX tree shows it. */
	public abstract String toString();

	/** 1 for a terminal, else 1 plus the depth of the deepest child. */
	public int depth() {
		int depth = 0;
		for (GPNode child : children)
			depth = Math.max(depth, child.depth());
		return depth + 1;
	}

	/** The tree in ecltree markup: a bundle for each function, each node in \gpbox{...}. */
	public String makeLatexTree() {
		if (children.length == 0)
			return "\\gpbox{" + toString() + "}";
		StringBuilder s = new StringBuilder("\\begin{bundle}{\\gpbox{" + toString() + "}}");
		for (GPNode child : children)
			s.append("\\chunk{").append(child.makeLatexTree()).append("}");
		return s.append("\\end{bundle}").toString();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
