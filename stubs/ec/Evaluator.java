package ec;

/**
 * Stand-in for ECJ's Evaluator: the problem of the run.
 */
public class Evaluator {
	public Problem p_problem;
}
