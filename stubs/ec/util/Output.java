package ec.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ECJ's Output: numbered logs, 0 being stdout and 1 stderr, so that an added log gets
 * a number above 1. A log gets a line when the line's verbosity reaches the log's.
 */
public class Output {

	public static final int V_NO_GENERAL = 5000;

	private final List<PrintWriter> logs = new ArrayList<>();
	private final List<Integer> verbosities = new ArrayList<>();

	public Output() {
		logs.add(new PrintWriter(System.out, true));
		logs.add(new PrintWriter(System.err, true));
		verbosities.add(0);
		verbosities.add(0);
	}

	/** Opens a new file log; postAnnouncements, appendOnRestart and gzip are not kept here. */
	public int addLog(File file, int verbosity, boolean postAnnouncements, boolean appendOnRestart, boolean gzip)
			throws IOException {
		logs.add(new PrintWriter(new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8)));
		verbosities.add(verbosity);
		return logs.size() - 1;
	}

	public void println(String s, int verbosity, int log) {
		if (verbosity >= verbosities.get(log))
			logs.get(log).println(s);
	}

	/** Prints the message on stderr and stops the run by throwing it. */
	public void fatal(String s) {
		println("FATAL ERROR:\n" + s, V_NO_GENERAL, 1);
		throw new RuntimeException(s);
	}

	/** Flushes stdout and stderr and closes the added logs. */
	public void close() {
		for (int i = 0; i < logs.size(); i++) {
			logs.get(i).flush();
			if (i > 1)
				logs.get(i).close();
		}
	}
}
