package ec.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for ECJ's ParameterDatabase: the parameters of a file of "key = value" lines. Where a
 * parameter is missing, its default parameter d (if any) is read instead.
 */
public class ParameterDatabase {

	private final Properties properties = new Properties();

	public ParameterDatabase(File file) throws IOException {
		try (Reader reader = new FileReader(file, java.nio.charset.StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
	}

	public boolean exists(Parameter p) {
		return getString(p, null) != null;
	}

	public String getString(Parameter p, Parameter d) {
		String value = properties.getProperty(p.toString());
		if (value == null && d != null)
			value = properties.getProperty(d.toString());
		return value == null ? null : value.trim();
	}

	/** Throws NumberFormatException where the parameter is missing or not an integer. */
	public int getInt(Parameter p, Parameter d) {
		return Integer.parseInt(String.valueOf(getString(p, d)));
	}

	/** Returns min-1 where the parameter is missing, not an integer or below min. */
	public int getInt(Parameter p, Parameter d, int min) {
		try {
			int value = getInt(p, d);
			return value < min ? min - 1 : value;
		} catch (NumberFormatException e) {
			return min - 1;
		}
	}

	/** A relative path is taken from the current directory; null where the parameter is missing. */
	public File getFile(Parameter p, Parameter d) {
		String value = getString(p, d);
		return value == null ? null : new File(value);
	}

	/** An instance of the class the parameter names, which must be a kind of type. */
	public Object getInstanceForParameter(Parameter p, Parameter d, Class<?> type) {
		try {
			return type.cast(Class.forName(getString(p, d)).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalArgumentException("Cannot make a " + type.getName() + " from parameter " + p + ": " + e, e);
		}
	}
}
