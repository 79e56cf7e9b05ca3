// Stand-in for MPAndroidChart's Entry (MPAndroidChart is not served): a value at an x index.
package app.chart.data;

public class DataPoint {
    public final float value;
    public final int xIndex;

    public DataPoint(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public final float getValue() {
        return value;
    }
}
