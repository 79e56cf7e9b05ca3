package com.github.mikephil.charting.listener;

import app.chart.highlight.Highlight;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's selection callback. */
public interface OnChartValueSelectedListener {
    void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight);

    void onNothingSelected();
}
