// Stand-in for MPAndroidChart's ChartData (MPAndroidChart is not served): the x labels and the
// series of a chart.
package app.chart.data;

import app.chart.datasets.DataSeries;

import java.util.ArrayList;
import java.util.List;

public class CartesianData {
    public final List<String> xValues = new ArrayList<>();
    public final List<DataSeries> dataSets = new ArrayList<>();

    public final DataSeries getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }
}
