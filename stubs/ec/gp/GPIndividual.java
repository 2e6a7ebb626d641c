package ec.gp;

import ec.Individual;

/**
 * Stand-in for ECJ's GPIndividual: its trees.
 */
public class GPIndividual extends Individual {
	public GPTree[] trees;
}
