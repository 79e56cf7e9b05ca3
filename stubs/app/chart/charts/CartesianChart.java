// Stand-in for MPAndroidChart's BarLineChartBase (MPAndroidChart is not served): chart data and a
// transformer for x and for each axis (1 left, 2 right).
package app.chart.charts;

import app.chart.data.CartesianData;
import app.chart.utils.Transformer;

public abstract class CartesianChart {
    public final Transformer xTransformer = new Transformer();
    public final Transformer leftTransformer = new Transformer();
    public final Transformer rightTransformer = new Transformer();

    public abstract CartesianData getData();

    public final Transformer getTransformer(int axis) {
        return axis == 2 ? rightTransformer : leftTransformer;
    }
}
