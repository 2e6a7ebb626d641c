package ec;

/**
 * Stand-in for ECJ's Subpopulation: its individuals.
 */
public class Subpopulation {
	public Individual[] individuals;
}
