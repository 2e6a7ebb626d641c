package ec;

import ec.util.Output;
import ec.util.ParameterDatabase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A small parameter file of the tests, over a database of twelve records (x0 = 1..12, realized
 * 2 x0 + 1), and the run of one job of it.
 */
public class RunFixture {

	public static ParameterDatabase parameters(Path dir, String... lines) throws IOException {
		StringBuilder database = new StringBuilder();
		for (int i = 1; i <= 12; i++)
			database.append(i).append(';').append(2 * i + 1).append('\n');
		Files.writeString(dir.resolve("database.csv"), database);
		List<String> all = new ArrayList<>(List.of("generations = 4", "seed.0 = 1", "pop.subpops = 1",
				"pop.subpop.0.size = 10", "gp.max-depth = 3", "gp.fs.size = 3",
				"gp.fs.func.0 = ec.gp.database.func.Add", "gp.fs.func.1 = ec.gp.database.func.Mul",
				"gp.fs.func.2 = ec.gp.database.func.Input", "gp.fs.func.2.index = 0",
				"eval.problem = ec.gp.database.DatabaseProblem", "eval.problem.depth-factor = 0.5",
				"eval.problem.database = " + dir.resolve("database.csv"), "stat = ec.gp.sasc.statistics.SASCStatistics"));
		all.addAll(List.of(lines));
		Files.write(dir.resolve("test.params"), all);
		return new ParameterDatabase(dir.resolve("test.params").toFile());
	}

	public static EvolutionState run(ParameterDatabase parameters) {
		EvolutionState state = new EvolutionState(parameters, new Output());
		state.setup(0);
		state.run();
		state.output.close();
		return state;
	}

	/** The rows of a log, its header and blank lines left out, each split at ';'. */
	public static List<String[]> rows(Path log) throws IOException {
		List<String[]> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(log);
		for (String line : lines.subList(1, lines.size()))
			if (!line.isBlank())
				rows.add(line.split(";"));
		return rows;
	}
}
