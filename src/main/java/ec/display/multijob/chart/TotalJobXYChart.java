/*
 * Plots a main XY series, plus an optional compare series, with labels taken from parameters. It
 * can also log each point to a prefix-free semicolon-separated file whose header names the sec,
 * main and compare information. setup registers the series in that order, so the main series is
 * series 0 and the compare series, when present, is series 1. The array form of addSeries does
 * nothing here; data arrives only through addDataPoint.
 */
package ec.display.multijob.chart;

import ec.EvolutionState;
import ec.display.chart.XYSeriesChartStatistics;
import ec.gp.sasc.util.OutputMestrado;
import ec.util.Parameter;

import java.io.File;
import java.io.IOException;

public class TotalJobXYChart extends XYSeriesChartStatistics implements TotalJobChart {

	private static final long serialVersionUID = -5851721810390655853L;
	public String mainInformation;
    public String secInformation;
    public String compareInformation;
    
    private String P_FILE = "file";
    private String P_COMPARE_INFORMATION = "compare-information";
    
    private EvolutionState state;
    
    /**
     * 0 means no file was given, and addDataPoint then logs nothing.
     */
    private int fileLog;
    private String buffer;
    
    @Override
    public String getMainInformation() {
        return mainInformation;
    }
    
    @Override
    public String getSecInformation() {
        return secInformation;
    }

    @Override
    public void setup(final EvolutionState state, final Parameter base) {
        super.setup(state, base);
        Parameter p;
                
        // State the main information
        p = base.push(P_MAIN_INFORMATION);
        mainInformation = state.parameters.getString(p,null);
        
        // State the sec information
        p = base.push(P_SEC_INFORMATION);
        secInformation = state.parameters.getString(p,null);
        
        // State the compare information
        p = base.push(P_COMPARE_INFORMATION);
        compareInformation = state.parameters.getString(p,null);
        
        super.addSeries(mainInformation);
        
        if (compareInformation != null)
        	super.addSeries(compareInformation);
        
        final File file = state.parameters.getFile(base.push(P_FILE), null);
        if (file!=null) try {
            // The cast requires state.output to be an OutputMestrado.
            fileLog = ((OutputMestrado)state.output).addLogWithoutPrefix(file, 2999, false, true, false);
            // When no compare information is set, the header's third column reads "null".
            state.output.println(secInformation+";"+mainInformation+";"+compareInformation+";\n", 3000, fileLog);
        } catch (IOException i) {
            state.output.fatal("An IOException occurred while trying to create the log " + file + ":\n" + i);
        }
    	
        this.state = state;
        
    }
    
    public void addSeries(final String seriesID, final double values[]) {
    }
    
    public void addDataPoint(final int seriesID, final double x, final double y) {
    	super.addDataPoint(seriesID,x,y);
    	if (fileLog >0){
    		// with a compare series, the first series' point is buffered
    		// and written together with the second series' point
    		if (seriesCollection.getSeriesCount()>1){
    			// Expects the series-0 point for an x to arrive before the series-1 point for the
    			// same x; the line written is x;main;compare;, with x taken from the series-0
    			// call.
    			if (seriesID==0)
    				buffer = x+";"+y+";";
    			else
    				state.output.println(buffer+y+";",3000, fileLog);
    		} else
                state.output.println(x+";"+y+";",3000, fileLog);
    	}
    }
    
}
