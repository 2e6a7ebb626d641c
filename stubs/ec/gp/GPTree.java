package ec.gp;

/**
 * Stand-in for ECJ's GPTree: its root node.
 */
public class GPTree {
	public GPNode child;
}
