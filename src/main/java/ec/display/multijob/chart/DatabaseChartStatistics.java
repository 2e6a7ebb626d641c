/*
 * Plots, after the run, the observed ("Realizado") and fitted ("Ajustado") values of the run's
 * best-of-all individual over a window of database rows, and can also write them to a
 * semicolon-separated log. setup reads the window bounds, registers the two series and opens the
 * optional log. finalStatistics asks the problem's compareIndividual for one row of value pairs
 * per observation and feeds both columns into addDataPoint. addDataPoint holds each series-0 value
 * until the series-1 value for the same observation arrives, so the calls must alternate series 0
 * then series 1.
 */
package ec.display.multijob.chart;

import ec.EvolutionState;
import ec.Fitness;
import ec.display.chart.XYSeriesChartStatistics;
import ec.gp.GPIndividual;
import ec.gp.database.DatabaseProblem;
import ec.gp.sasc.statistics.SASCStatistics;
import ec.util.Parameter;

import java.io.File;
import java.io.IOException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;

public class DatabaseChartStatistics extends XYSeriesChartStatistics {

	private static final long serialVersionUID = -5908008173765379516L;
    private int seriesID[];
    /**
     * Both bounds are 1-based row positions; the default upper bound of 1 stands for the last row,
     * so leaving both unset plots the whole database.
     */
    private int lowerBound = 1;
    private int upperBound = 1;
    private static final String P_UPPERBOUND = "upperbound";
    private static final String P_LOWERBOUND = "lowerbound";
    private static final String P_OUTPUT_FILE = "output-file";
    private EvolutionState state;
    /**
     * Index of the optional log; it stays 0 when no output file is configured, and addDataPoint
     * reads 0 as "do not log".
     */
    private int fileLog;
    /**
     * Last series-0 value, held until the matching series-1 point is written with it as one log
     * line.
     */
    private double realizado;
    
    XYPlot plot;
    
    public void setup(final EvolutionState state, final Parameter base) {
        super.setup(state, base);
        
        if (state.parameters.exists(base.push(P_LOWERBOUND))){
        	lowerBound = state.parameters.getInt(base.push(P_LOWERBOUND), null,0);
        	if (lowerBound < 1){
        		 state.output.fatal("Lowerbound must be greater than zero!");
        	}
        }
        
        if (state.parameters.exists(base.push(P_UPPERBOUND))){
        	upperBound = state.parameters.getInt(base.push(P_UPPERBOUND), null, 0);
        	if (upperBound < 1){
       		 	state.output.fatal("Upperbound must be greater than zero!");
        	}
        }
        
        // The ordering check only runs when both bounds are given, because a lone lower bound is
        // paired with the default upper bound of 1, which means "to the last row".
        if (state.parameters.exists(base.push(P_LOWERBOUND))
        	 &&state.parameters.exists(base.push(P_UPPERBOUND))){
        	if (lowerBound >= upperBound){
        		 state.output.fatal("Upperbound must be greater than lowerbound!");
        	}
        }
        
        seriesID = new int[2];
        seriesID[0] = addSeries("Realizado");
        seriesID[1] = addSeries("Ajustado");
        
         
        final File file = state.parameters.getFile(base.push(P_OUTPUT_FILE),null);
        if (file!=null) try {
            fileLog = state.output.addLog(file,
                2999,
                false,true,false);
            state.output.println("observacao;realizado;ajustado;\n", 3000, fileLog);
        } catch (IOException i) {
            state.output.fatal("An IOException occurred while trying to create the log " + file + ":\n" + i);
        }
        
        // Kept for addDataPoint, whose signature carries no state.
        this.state = state;
        
        
        
    }

    
    
    public void postEvaluationStatistics(EvolutionState state){
    	super.postEvaluationStatistics(state);
    }
    
    public void finalStatistics(EvolutionState state, final int result) {
        DatabaseProblem problem = (DatabaseProblem) state.evaluator.p_problem.clone();
        GPIndividual bestIndividual = null;
        for(int subPop = 0; subPop < state.population.subpops.length; subPop++){
        	Fitness bestFit = state.population.subpops[subPop].individuals[0].fitness;
        	bestIndividual = (GPIndividual)state.population.subpops[subPop].individuals[0];
        	for(int i = 1; i < state.population.subpops[subPop].individuals.length; i++){
        		Fitness fit = state.population.subpops[subPop].individuals[i].fitness;
        		if(fit.betterThan(bestFit)){
        			bestIndividual = (GPIndividual)state.population.subpops[subPop].individuals[i];        			
        		}
        		bestFit = fit;
        	} 
        	
        	
        }
        bestIndividual = (GPIndividual)((SASCStatistics) state.statistics).best_of_all;        	
    	// Each row of compare is one observation, with the observed value in column 0 and the
    	// fitted value in column 1.
    	double[][] compare = problem.compareIndividual(state, bestIndividual);
    	
    	double minValue = 0;
    	double maxValue = 0;
    	
    	int upper;
    	
    	upper = upperBound;
    	
    	// Checked before the sentinel substitution below, so an upper bound of 1 passes for any
    	// non-empty database.
    	if (upperBound > compare.length){
   		 	state.output.fatal("Upperbound must be less than length of database!");
    	}
    	
    	// an upper bound of 1 means "plot up to the end of the database"
    	if (upperBound == 1){
    		upper = compare.length;
    	} 
    	
    	// Turns the 1-based inclusive window into 0-based indices: lowerbound 3 and upperbound 5
    	// plot rows 2, 3 and 4, each at x equal to its row index.
    	for (int i = lowerBound-1; i < upper; i++){
    		addDataPoint(seriesID[0], i, compare[i][0]);
        	
    		addDataPoint(seriesID[1], i, compare[i][1]);
    	   	
			if(minValue > compare[i][0])
    			minValue = compare[i][0];
    		if(minValue > compare[i][1])
    			minValue = compare[i][1];
    		
    		if(maxValue < compare[i][0])
    			maxValue = compare[i][0];
    		if(maxValue < compare[i][1])
    			maxValue = compare[i][1];			
    	}
    	
    }
    
    public JFreeChart makeChart() {
        final JFreeChart chart = ChartFactory.createXYLineChart(
            title,
            xlabel,
            ylabel,
            seriesCollection,
            PlotOrientation.VERTICAL,
            true,
            false,
            false);
                   
        NumberAxis domainAxis = (NumberAxis) chart.getXYPlot().getDomainAxis();
        // Integer ticks, because the x values are row indices.
        domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        plot = chart.getXYPlot();
        return chart;
    }
    
    /**
     * Series-0 points only update realizado; each series-1 point then writes
     * "x;realizado;ajustado;" when a log exists, matching the header written in setup.
     */
    public void addDataPoint(final int seriesID, final double x, final double y) {
        super.addDataPoint(seriesID, x, y);
        if (seriesID == 0)
        	realizado = y;
        else if (fileLog>0){
                state.output.println(x + ";" + realizado + ";" + y + ";", 3000, fileLog);
        }

    }

}
