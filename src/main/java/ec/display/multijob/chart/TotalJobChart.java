package ec.display.multijob.chart;

/**
 * Chart fed with data points and whole series of values.
 */
public interface TotalJobChart 
{
	/**
	 * Parameter names under a chart's base for its two descriptive labels.
	 */
	public static final String P_MAIN_INFORMATION = "main-information";
	public static final String P_SEC_INFORMATION = "sec-information";
	
	abstract String getMainInformation();
	
	abstract String getSecInformation();
	
	abstract void addDataPoint(int seriesID, double x, double f);
	
	abstract void addSeries(String seriesId, double values[]);
	

}
