package ec;

import ec.gp.GPIndividual;
import ec.gp.GPNode;
import ec.gp.GPTree;
import ec.util.Output;
import ec.util.Parameter;
import ec.util.ParameterDatabase;

import java.util.Random;

/**
 * Stand-in for ECJ's EvolutionState. The framework's evolution is not rebuilt: setup builds a job's
 * state from the parameters, and run fills every generation with fresh random trees grown from the
 * function set (no breeding), has the problem evaluate them and calls the statistics.
 */
public class EvolutionState {

	public ParameterDatabase parameters;
	public Output output;
	public Population population;
	public Evaluator evaluator;
	public Statistics statistics;
	public int generation;
	public int numGenerations;

	private GPNode[] functionSet;
	private int maxDepth;
	private Random random;

	public EvolutionState(ParameterDatabase parameters, Output output) {
		this.parameters = parameters;
		this.output = output;
	}

	/** Builds the state of a job, whose random seed is seed.0 plus the job number. */
	public void setup(int job) {
		numGenerations = parameters.getInt(new Parameter("generations"), null);
		random = new Random(parameters.getInt(new Parameter("seed.0"), null) + job);
		maxDepth = parameters.getInt(new Parameter("gp.max-depth"), null);
		functionSet = new GPNode[parameters.getInt(new Parameter("gp.fs.size"), null)];
		for (int i = 0; i < functionSet.length; i++) {
			Parameter func = new Parameter("gp.fs.func").push("" + i);
			functionSet[i] = (GPNode) parameters.getInstanceForParameter(func, null, GPNode.class);
			functionSet[i].setup(this, func);
		}
		evaluator = new Evaluator();
		evaluator.p_problem = (Problem) parameters.getInstanceForParameter(new Parameter("eval.problem"), null, Problem.class);
		evaluator.p_problem.setup(this, new Parameter("eval.problem"));
		statistics = (Statistics) parameters.getInstanceForParameter(new Parameter("stat"), null, Statistics.class);
		statistics.setup(this, new Parameter("stat"));
	}

	/** Runs the job's generations, then its final statistics. */
	public void run() {
		int numSubpops = parameters.getInt(new Parameter("pop.subpops"), null);
		for (generation = 0; generation < numGenerations; generation++) {
			population = new Population();
			population.subpops = new Subpopulation[numSubpops];
			for (int s = 0; s < numSubpops; s++) {
				population.subpops[s] = new Subpopulation();
				Individual[] individuals = new Individual[parameters.getInt(new Parameter("pop.subpop." + s + ".size"), null)];
				for (int i = 0; i < individuals.length; i++) {
					GPIndividual ind = new GPIndividual();
					ind.trees = new GPTree[] { new GPTree() };
					ind.trees[0].child = grow(1);
					evaluator.p_problem.evaluate(this, ind, s, 0);
					individuals[i] = ind;
				}
				population.subpops[s].individuals = individuals;
			}
			statistics.postEvaluationStatistics(this);
		}
		// after the run, generation is the last one run
		generation--;
		statistics.finalStatistics(this, 0);
	}

	/** A random tree: any node of the function set above the maximum depth, a terminal at it. */
	private GPNode grow(int depth) {
		GPNode node;
		do
			node = functionSet[random.nextInt(functionSet.length)];
		while (depth >= maxDepth && node.expectedChildren() > 0);
		node = (GPNode) node.clone();
		node.children = new GPNode[node.expectedChildren()];
		for (int i = 0; i < node.children.length; i++)
			node.children[i] = grow(depth + 1);
		return node;
	}
}
