package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's ChartData: x labels and the data sets drawn over them. */
public class ChartData {
    public final List xVals;
    public final List dataSets;

    /**
     * Only stores both lists and computes no minimum or maximum.
     */
    public ChartData(List xVals, List dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }
}
