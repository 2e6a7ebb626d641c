package ec.util;

/**
 * Stand-in for ECJ's Parameter: a dotted parameter name.
 */
public class Parameter {

	private final String name;

	public Parameter(String name) {
		this.name = name;
	}

	public Parameter push(String s) {
		return new Parameter(name + "." + s);
	}

	public String toString() {
		return name;
	}
}
