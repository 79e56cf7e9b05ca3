// Stand-in for MPAndroidChart's Utils.getMinimumDistance (MPAndroidChart is not served).
package app.chart.utils;

import app.chart.data.ChartDataSet;

import java.util.List;

public final class ChartUtils {
    private ChartUtils() {
    }

    /** The smallest distance from val to a candidate on the axis; MAX_VALUE when none is on it. */
    public static float getMinimumDistance(List candidates, float val, int axis) {
        float distance = Float.MAX_VALUE;
        for (Object item : candidates) {
            SelectionInfo info = (SelectionInfo) item;
            if (((ChartDataSet) info.dataSet).axisDependency == axis) {
                distance = Math.min(distance, Math.abs(info.position - val));
            }
        }
        return distance;
    }
}
