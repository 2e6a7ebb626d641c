package ec;

/**
 * Stand-in for ECJ's Fitness.
 */
public abstract class Fitness {

	public abstract double fitness();

	public abstract boolean betterThan(Fitness fitness);
}
