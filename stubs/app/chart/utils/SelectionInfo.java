// Stand-in for MPAndroidChart's SelectionDetail (MPAndroidChart is not served): a candidate value
// for a highlight, with its pixel position when known.
package app.chart.utils;

import app.chart.datasets.DataSeries;

public final class SelectionInfo {
    public final float position;
    public final float value;
    public final int dataSetIndex;
    public final DataSeries dataSet;

    public SelectionInfo(float position, float value, int dataSetIndex, DataSeries dataSet) {
        this.position = position;
        this.value = value;
        this.dataSetIndex = dataSetIndex;
        this.dataSet = dataSet;
    }

    public SelectionInfo(float value, int dataSetIndex, DataSeries dataSet) {
        this(Float.NaN, value, dataSetIndex, dataSet);
    }
}
