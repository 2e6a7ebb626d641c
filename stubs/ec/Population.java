package ec;

/**
 * Stand-in for ECJ's Population: its subpopulations.
 */
public class Population {
	public Subpopulation[] subpops;
}
