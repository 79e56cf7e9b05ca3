// Stand-in for MPAndroidChart's BarDataSet (MPAndroidChart is not served): stackSize values per bar.
package app.chart.data;

public final class BarSet extends ChartDataSet {
    public int stackSize = 1;
}
