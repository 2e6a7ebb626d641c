/*
 * Builds a relative-frequency histogram from whole arrays of values passed to addSeries, and
 * writes summary statistics of each array to a log without line prefixes. setup reads the label
 * and opens the log, makeChart creates the chart, and addSeries then bins the values and rescales
 * the chart's x axis. makeChart must therefore run before addSeries. Single data points are
 * ignored.
 */
package ec.display.multijob.chart;

import ec.EvolutionState;
import ec.display.chart.ChartableStatistics;
import ec.gp.sasc.util.OutputMestrado;
import ec.util.Parameter;

import java.io.File;
import java.io.IOException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;

public class TotalJobHistogramChart extends ChartableStatistics implements TotalJobChart  {
		
	private static final long serialVersionUID = -8274971560033140936L;
    EvolutionState state;
    
	public String mainInformation;
    
    private String P_HIST_FILE = "file";
    int histogramLog;
    
    public JFreeChart chart;
	public HistogramDataset seriesCollection;    
    
    @Override
    public String getMainInformation() {
        return mainInformation;
    }
    
    @Override
    public String getSecInformation() {
        return "";
    }

    @Override
    public void setup(final EvolutionState state, final Parameter base) {
        super.setup(state, base);
        Parameter p;

        this.state = state;
        
        // State the main information
        p = base.push(P_MAIN_INFORMATION);
        mainInformation = state.parameters.getString(p,null);
        
        //state the data collection
        seriesCollection = new HistogramDataset();
        seriesCollection.setType(HistogramType.RELATIVE_FREQUENCY);
        
        // State the output file
        final File histogramFile = state.parameters.getFile(base.push(P_HIST_FILE), null);
        
        // create the log
        try {
			// The cast requires state.output to be an OutputMestrado; any other Output class fails
			// here with a ClassCastException.
			this.histogramLog = ((OutputMestrado)state.output).addLogWithoutPrefix(histogramFile, 2999, false, true, false);
		} catch (IOException i) {
            state.output.fatal("An IOException occurred while trying to create the log " + histogramFile + ":\n" + i);
        }
    	
    }
    
    public JFreeChart makeChart() {
    	chart = ChartFactory.createHistogram(
            title,
            xlabel,
            ylabel,
            seriesCollection,
            PlotOrientation.VERTICAL,
            true,
            false,
            false);
        
    	chart.getXYPlot().setForegroundAlpha(0.75f);
    	XYPlot plot = chart.getXYPlot();
    	plot.getDomainAxis().setLowerBound(0);
    	// Initial x range of 0 to 5, kept until addSeries replaces it with one fitted to the data.
    	plot.getDomainAxis().setUpperBound(5);
    	
    	return chart;
    }
    
    public void addSeries(final String seriesID, final double values[]) {
    	// bins span two standard deviations around the mean
    	double media = getMean(values);
    	double sd = getSD(values);
    	// Example: values 1, 2 and 3 give mean 2 and sd ≈ 0.816, so the ten bins span about 0.367
    	// to 3.633.
    	double minBin = media-2*sd;
    	double maxBin = media+2*sd;
    	
    	seriesCollection.addSeries(seriesID,values,10,minBin,maxBin);
    	
    	XYPlot plot = chart.getXYPlot();
    	// With the example window the x axis runs from about 0.294 to 4.36; the lower end is
    	// clamped to 0 whenever minBin is negative, that is when the mean is less than two sd.
    	plot.getDomainAxis().setLowerBound(Math.max(minBin*.8, 0));
    	plot.getDomainAxis().setUpperBound(maxBin*1.2);
    			   	
    	state.output.println("Média: " + media,3000,histogramLog);
    	state.output.println("Desvio amostral: " + sd,3000,histogramLog);
    	state.output.println("Máximo: " + getMax(values),3000,histogramLog);
    	state.output.println("Mínimo: " + getMin(values),3000,histogramLog);
    	// Each call appends these five lines, so the log holds one block per series.
    	state.output.println("Tamanho da amostra: " + values.length,3000,histogramLog);
    }
    
    public double getMin(final double values[]){
    	int i = 0;
    	// Starts from values[0], so an empty array throws ArrayIndexOutOfBoundsException; getMax
    	// behaves the same way.
    	double min = values[0];
    	for (i=0; i<values.length; i++)
    		if (values[i]<min)
    			min=values[i];
    	return min;
    }
    
    public double getMax(final double values[]){
    	int i = 0;
    	double max = values[0];
    	for (i=0; i<values.length; i++)
    		if (values[i]>max)
    			max=values[i];
    	return max;
    }
    
    public double getSD(final double values[]){
    	int i = 0;
    	double s2 = 0; 
    	double media = 0;
    	for (i=0; i<values.length; i++){
    		media+=values[i];
    	}
    	media/=values.length;
    	for (i=0; i<values.length; i++){
    		s2+=Math.pow(values[i]-media,2);
    	}
    	// Divides by n rather than n - 1, which is the population form of the variance.
    	s2/=values.length;
    	return Math.pow(s2,0.5);
    }
    
    public double getMean(final double values[]){
    	int i = 0;
    	double media = 0;
    	for (i=0; i<values.length; i++){
    		media+=values[i];
    	}
    	// An empty array gives 0/0, which is NaN.
    	media/=values.length;
    	return media;
    }
    
    /**
     * Left empty: this chart only takes whole arrays through addSeries.
     */
    public void addDataPoint(final int seriesID, final double x, final double y) {
    }
    

}
