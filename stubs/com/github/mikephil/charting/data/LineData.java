package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart's LineData. */
public class LineData extends ChartData {
    public LineData(List xVals, List dataSets) {
        super(xVals, dataSets);
    }
}
