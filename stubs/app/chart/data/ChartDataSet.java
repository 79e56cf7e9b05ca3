// Stand-in for MPAndroidChart's DataSet (MPAndroidChart is not served): entries on one axis
// (1 left, 2 right).
package app.chart.data;

import app.chart.datasets.DataSeries;

import java.util.ArrayList;
import java.util.List;

public class ChartDataSet implements DataSeries {
    public final List<DataPoint> entries = new ArrayList<>();
    public int axisDependency = 1;

    /** Every entry at the x index. */
    public final ArrayList getEntriesForXIndex(int xIndex) {
        ArrayList found = new ArrayList();
        for (DataPoint entry : entries) {
            if (entry.xIndex == xIndex) {
                found.add(entry);
            }
        }
        return found;
    }

    /** The first entry at the x index, or null; the rounding mode only matters between indices. */
    public final DataPoint getEntryForXIndex(int xIndex, int rounding) {
        // Rounding is ignored here: an index with no entry gives null, where MPAndroidChart
        // returns the nearest entry by that mode.
        for (DataPoint entry : entries) {
            if (entry.xIndex == xIndex) {
                return entry;
            }
        }
        return null;
    }

    /** The value at the x index, NaN when there is none. */
    public final float getYValueForXIndex(int xIndex) {
        DataPoint entry = getEntryForXIndex(xIndex, 3);
        return entry != null ? entry.value : Float.NaN;
    }
}
