package ec.gp.koza;

import ec.Statistics;

/**
 * Stand-in for ECJ's KozaStatistics: only the Statistics it is, with children and hooks.
 */
public class KozaStatistics extends Statistics {
}
