package ec.gp.sasc.util;

import ec.util.Output;

import java.io.File;
import java.io.IOException;

/**
 * Output shared by all jobs: addLog opens a log under the current job's file prefix, so each job's
 * run logs stay apart, while addLogWithoutPrefix opens it under the file's own name, so the totals
 * of all jobs go to one file.
 */
public class OutputMestrado extends Output {

	private String filePrefix = "";

	/** Set by the start before each job, for example "job.0.". */
	public void setFilePrefix(String filePrefix) {
		this.filePrefix = filePrefix;
	}

	public int addLog(File file, int verbosity, boolean postAnnouncements, boolean appendOnRestart, boolean gzip)
			throws IOException {
		return super.addLog(new File(file.getParentFile(), filePrefix + file.getName()), verbosity,
				postAnnouncements, appendOnRestart, gzip);
	}

	public int addLogWithoutPrefix(File file, int verbosity, boolean postAnnouncements, boolean appendOnRestart,
			boolean gzip) throws IOException {
		return super.addLog(file, verbosity, postAnnouncements, appendOnRestart, gzip);
	}
}
