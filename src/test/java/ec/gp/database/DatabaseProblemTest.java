/*
 * Builds the tree x0 * x1 by hand and sets up DatabaseProblem from a three-record file. It then
 * checks compareIndividual, ARV and evaluate against values worked out on paper.
 */
package ec.gp.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ec.EvolutionState;
import ec.gp.GPIndividual;
import ec.gp.GPNode;
import ec.gp.GPTree;
import ec.gp.database.func.Input;
import ec.gp.database.func.Mul;
import ec.gp.sasc.util.MDLFitness;
import ec.util.Output;
import ec.util.Parameter;
import ec.util.ParameterDatabase;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseProblemTest {

	@TempDir
	Path dir;

	@Test
	void comparesFitsAndWeighsATreeWorkedOutByHand() throws Exception {
		// In each record the two inputs come first and the realized value comes last. For example,
		// 1;2;3 has x0 = 1, x1 = 2 and realized value 3.
		Files.writeString(dir.resolve("database.csv"), "1;2;3\n2;3;5\n3;1;4\n");
		Files.write(dir.resolve("test.params"), java.util.List.of("problem.database = " + dir.resolve("database.csv"),
				"problem.depth-factor = 0.5", "x.index = 0", "y.index = 1"));
		// Without setup the state carries only the parameters, which is all that the problem and
		// the Input nodes read.
		EvolutionState state = new EvolutionState(new ParameterDatabase(dir.resolve("test.params").toFile()), new Output());
		DatabaseProblem problem = new DatabaseProblem();
		problem.setup(state, new Parameter("problem"));
		GPIndividual ind = new GPIndividual();
		ind.trees = new GPTree[] { new GPTree() };
		ind.trees[0].child = new Mul();
		// The children are set directly because this tree is not grown, and Mul expects two.
		ind.trees[0].child.children = new GPNode[] { new Input(), new Input() };
		// Each Input reads its index from its own base, so x gives index 0 and y gives index 1.
		ind.trees[0].child.children[0].setup(state, new Parameter("x"));
		ind.trees[0].child.children[1].setup(state, new Parameter("y"));

		// x0 * x1 fits 2, 6 and 3 to the realized 3, 5 and 4
		double[][] compare = problem.compareIndividual(state, ind);
		assertArrayEquals(new double[][] { { 3, 2 }, { 5, 6 }, { 4, 3 } }, compare);
		// errors 1 + 1 + 1 over a variance of 1 + 1 + 0 around the mean 4
		assertEquals(1.5, problem.ARV(state, ind, 0, 0));
		// mean squared error 1, depth factor 0.5 times depth 2
		problem.evaluate(state, ind, 0, 0);
		assertEquals(1, ((MDLFitness) ind.fitness).errors);
		assertEquals(1, ((MDLFitness) ind.fitness).regFactor);
		// fitness() adds errors and regFactor: 1 + 1 = 2.
		assertEquals(2, ind.fitness.fitness());
	}
}
