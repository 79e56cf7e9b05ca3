/*
 * Picks highlights on grouped bar charts, where each x index holds one bar per data set followed
 * by a group gap. getXValue removes the gaps from the touch x value. getXIndex divides the result
 * by the set count to find the group, and getHighlight takes the remainder to find the data set.
 * findClosest then reads only that one set.
 */
package app.chart.highlight;

import app.chart.charts.CartesianChart;
import app.chart.data.BarChartData;
import app.chart.data.BarPoint;
import app.chart.data.BarSet;
import app.chart.data.ChartDataSet;
import app.chart.data.DataPoint;
import app.chart.interfaces.BarChartDataProvider;
import app.chart.utils.SelectionInfo;

public final class GroupedBarHighlighter extends BarHighlighter {

    public GroupedBarHighlighter(CartesianChart chart) {
        super(chart);
    }

    /**
     * With 3 sets and a group space of 0.5, a value of 7.2 spans 2 whole groups of width 3.5,
     * which gives 7.2 - 1.0 = 6.2.
     */
    public final float getXValue(float x) {
        float[] val = new float[2];
        val[0] = x;
        BarChartDataProvider provider = (BarChartDataProvider) this.chart;
        ((CartesianChart) provider).xTransformer.pixelsToValues(val);
        x = val[0];
        float setCount = provider.getBarData().dataSets.size();
        int groups = (int) (x / (provider.getBarData().getGroupSpace() + setCount));
        return x - provider.getBarData().getGroupSpace() * groups;
    }

    @Override
    public int getXIndex(float x) {
        BarChartDataProvider provider = (BarChartDataProvider) this.chart;
        if (provider.getBarData().dataSets.size() > 1) {
            // A single data set falls back to plain rounding. Otherwise, for the example value
            // 6.2, (int)6.2 / 3 gives index 2, which is then clamped to the range of x values.
            int index = (int)getXValue(x) / provider.getBarData().dataSets.size();
            int count = provider.getData().xValues.size();
            int clamped = index;
            if (index < 0) {
                clamped = 0;
            } else if (index >= count) {
                clamped = count - 1;
            }

            return clamped;
        } else {
            return super.getXIndex(x);
        }
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        BarChartDataProvider provider = (BarChartDataProvider) this.chart;
        BarChartData barData = provider.getBarData();
        int xIndex = getXIndex(x);
        float xValue = getXValue(x);
        int size = barData.dataSets.size();
        // The cast happens before %, so 6.2 with 3 sets gives data set 0. A negative value gives a
        // negative remainder, which is clamped to 0.
        int index = (int) xValue % size;

        int dataSetIndex = index;
        if (index < 0) {
            dataSetIndex = 0;
        } else if (index >= size) {
            dataSetIndex = size - 1;
        }

        SelectionInfo closest = findClosest(xIndex, y, dataSetIndex);
        if (closest == null) {
            return null;
        }

        BarSet set = (BarSet) barData.getDataSetByIndex(dataSetIndex);
        // For stacked sets, the entry is looked up again at this x index, and the result uses its
        // value. If there is no entry, the result is null.
        if (set.stackSize > 1) {
            float[] vals = new float[2];
            vals[1] = y;
            ((CartesianChart) provider).getTransformer(set.axisDependency).pixelsToValues(vals);

            DataPoint entry = (BarPoint) set.getEntryForXIndex(xIndex, 3);
            if (entry == null) {
                return null;
            }

            return new Highlight(xIndex, entry.value, closest.dataSetIndex);
        }

        // Non-stacked bars use the four-argument constructor, which takes its y value from the
        // closest match.
        return new Highlight(xIndex, 0, closest.dataSetIndex, closest.value);
    }

    @Override
    public SelectionInfo findClosest(int xIndex, float y, int dataSetIndex) {
        // A negative index, such as the base class's -1, is treated as data set 0.
        int max = Math.max(dataSetIndex, 0);
        BarChartData barData = ((BarChartDataProvider) this.chart).getBarData();
        ChartDataSet set;
        if (barData.dataSets.size() > max) {
            set = (BarSet) barData.getDataSetByIndex(max);
        } else {
            set = null;
        }

        // Returns null when the index is past the last data set or when that set has no value at
        // xIndex.
        if (set == null) {
            return null;
        }
        float val = set.getYValueForXIndex(xIndex);
        if (Float.isNaN(val)) {
            return null;
        }
        return new SelectionInfo(val, max, set);
    }
}
