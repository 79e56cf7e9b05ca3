/*
 * Records a chart selection: the x index, the data set index and the y value, which are fixed once
 * built, plus a stackIndex that defaults to -1 and can be changed. toString does not include
 * yValue.
 */
package app.chart.highlight;

public final class Highlight {
    public final int dataSetIndex;
    public int stackIndex;
    public final int xIndex;
    public final float yValue;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Highlight, xIndex: ");
        builder.append(this.xIndex);
        builder.append(", dataSetIndex: ");
        builder.append(this.dataSetIndex);
        builder.append(", stackIndex (only stacked barentry): ");
        builder.append(this.stackIndex);
        return builder.toString();
    }

    /**
     * The second argument is not used, so the result is the same as the three-argument form.
     */
    public Highlight(int xIndex, int ignoredIndex, int dataSetIndex, float yValue) {
        this(xIndex, yValue, dataSetIndex);
        this.stackIndex = -1;
    }

    public Highlight(int xIndex) {
        // Without a value, the highlight has data set 0 and a NaN y value.
        this(xIndex, 0, 0, 0.0F / 0.0F);
    }

    public Highlight(int xIndex, float yValue, int dataSetIndex) {
        this.stackIndex = -1;
        this.xIndex = xIndex;
        this.yValue = yValue;
        this.dataSetIndex = dataSetIndex;
    }
}
