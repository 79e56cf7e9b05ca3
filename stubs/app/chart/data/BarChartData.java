// Stand-in for MPAndroidChart's BarData (MPAndroidChart is not served): bar series and the space
// between bar groups.
package app.chart.data;

public final class BarChartData extends CartesianData {
    public float groupSpace = 0.8f;

    public final float getGroupSpace() {
        return dataSets.size() <= 1 ? 0f : groupSpace;
    }
}
