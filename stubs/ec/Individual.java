package ec;

/**
 * Stand-in for ECJ's Individual: its fitness, set by the problem that evaluates it.
 */
public class Individual {
	public Fitness fitness;
}
