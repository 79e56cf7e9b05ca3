// Stand-in for MPAndroidChart's BarEntry (MPAndroidChart is not served).
package app.chart.data;

public final class BarPoint extends DataPoint {
    public BarPoint(float value, int xIndex) {
        super(value, xIndex);
    }
}
