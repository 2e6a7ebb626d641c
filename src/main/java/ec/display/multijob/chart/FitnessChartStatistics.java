/*
 * Charts, per generation and per subpopulation, the best fitness, the mean fitness and a spread
 * measure, and can log the same numbers as semicolon-separated lines. setup sizes three series
 * arrays from pop.subpops and registers three series for each subpopulation.
 * postEvaluationStatistics computes the values after each evaluation and adds one point to each of
 * those series at x equal to the generation number.
 */
package ec.display.multijob.chart;

import ec.EvolutionState;
import ec.Fitness;
import ec.display.chart.XYSeriesChartStatistics;
import ec.util.Parameter;

import java.io.File;
import java.io.IOException;

public class FitnessChartStatistics extends XYSeriesChartStatistics {

	private static final long serialVersionUID = 6963318914661934160L;
	private int bestSeriesID[];
    private int avgSeriesID[];
    private int stdevSeriesID[];
    private static final String P_OUTPUT_FILE = "output-file";
    /**
     * 0 means no log file was configured, and no lines are then written.
     */
    private int fileLog;
        
    public void setup(final EvolutionState state, final Parameter base) {
        super.setup(state, base);
        
        // The series arrays are indexed by subpopulation number, so this count must match the
        // length of the population's subpops array that postEvaluationStatistics iterates.
        final int numSubPops = state.parameters.getInt(new Parameter("pop.subpops"), null);
        
        bestSeriesID = new int[numSubPops];
        avgSeriesID = new int[numSubPops];
        stdevSeriesID = new int[numSubPops];
        for (int i = 0; i < numSubPops; i++) {
            bestSeriesID[i] = addSeries("Melhor Indivíduo (subpop " + (i+1) + ")");
            avgSeriesID[i] = addSeries("Fitness médio (subpop " + (i+1) + ")");
            stdevSeriesID[i] = addSeries("Desvio padrão Fitness (subpop " + (i+1) + ")");
        }
        
        final File file = state.parameters.getFile(base.push(P_OUTPUT_FILE),null);
        if (file!=null) try {
            fileLog = state.output.addLog(file,
                2999,
                false,true,false);
            state.output.println("generation;subpopulation;best;average;stdev;\n", 3000, fileLog);
        } catch (IOException i) {
            state.output.fatal("An IOException occurred while trying to create the log " + file + ":\n" + i);
        }

    }
    
    public void postEvaluationStatistics(EvolutionState state){
    	super.postEvaluationStatistics(state);
    	
        double sum = 0;
        double media = 0;
        double variancia = 0;
        double stdev = 0;
        long n = 0;
        
        for(int subPop = 0; subPop < state.population.subpops.length; subPop++){
        	// Seeded from the first individual, so every subpopulation must hold at least one
        	// individual; sum and n restart here for each subpopulation.
        	Fitness bestFit = state.population.subpops[subPop].individuals[0].fitness;
        	sum = bestFit.fitness();
        	n = 1;
        	
        	for(int i = 1; i < state.population.subpops[subPop].individuals.length; i++){
        		Fitness fit = state.population.subpops[subPop].individuals[i].fitness;
        		sum += fit.fitness();
        		n++;
        		// betterThan decides the comparison, so the best follows the fitness class's own
        		// ordering rather than the largest raw value.
        		if(fit.betterThan(bestFit)){
        			bestFit = fit;
        		}
        	} 

        	media = sum/n;

        	// mean absolute deviation around the average fitness
        	variancia = 0;
        	for(int i = 0; i < state.population.subpops[subPop].individuals.length; i++){
        		Fitness fit = state.population.subpops[subPop].individuals[i].fitness;
        		variancia += Math.abs(fit.fitness() - media);
        	} 
        	
        	// This is the mean absolute deviation: fitnesses 1, 2 and 3 give mean 2, deviations 1,
        	// 0 and 1, and 2/3 ≈ 0.667.
        	stdev = variancia/n;
        	
    		addDataPoint(bestSeriesID[subPop], state.generation, bestFit.fitness());
            addDataPoint(avgSeriesID[subPop], state.generation, sum/n);
            addDataPoint(stdevSeriesID[subPop], state.generation, stdev);
            if (fileLog>0)
                    state.output.println(state.generation + ";" + subPop + ";" + bestFit.fitness() + ";" + sum/n + ";" + stdev, 3000, fileLog);
        
        }

    }

}
