// Stand-in for MPAndroidChart's IDataSet (MPAndroidChart is not served): one series of a chart.
package app.chart.datasets;

public interface DataSeries {
}
