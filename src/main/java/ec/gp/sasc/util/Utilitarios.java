package ec.gp.sasc.util;

/**
 * Mean and deviation of a sample.
 */
public class Utilitarios {

	public static double getMean(final double values[]) {
		double media = 0;
		for (double value : values)
			media += value;
		return media / values.length;
	}

	/** Population standard deviation, dividing by n. */
	public static double getSD(final double values[]) {
		double media = getMean(values);
		double s2 = 0;
		for (double value : values)
			s2 += Math.pow(value - media, 2);
		return Math.sqrt(s2 / values.length);
	}
}
