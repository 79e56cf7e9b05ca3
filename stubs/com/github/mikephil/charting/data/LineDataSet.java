package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import java.util.List;

/** Stand-in for MPAndroidChart's LineDataSet: the entries and the styling the app sets. */
public class LineDataSet {
    public final String label;
    public final List entries;
    public List colors;
    public boolean drawValues = true;
    public int axisDependency;
    public int highlightColor;
    public boolean drawVerticalHighlightIndicator = true;
    public boolean drawHorizontalHighlightIndicator = true;
    public float highlightLineWidth;
    public DashPathEffect highlightDashPathEffect;
    public float lineWidth;
    public int mode;
    public List circleColors;
    public int circleHoleColor;
    public float circleRadius;
    public float circleHoleRadius;
    public float cubicIntensity;
    public DashPathEffect dashPathEffect;
    /**
     * Both start false here, unlike MPAndroidChart, where circles and their holes are drawn by
     * default.
     */
    public boolean drawCircles;
    public boolean drawCircleHole;

    public LineDataSet(String label, List entries) {
        this.label = label;
        this.entries = entries;
    }
}
