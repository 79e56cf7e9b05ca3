package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for MPAndroidChart's BarChart (not served): the settings, renderer and marker the app sets. */
public class BarChart extends BarLineChartBase {
    public boolean drawGridBackground = true;
    public boolean drawBarShadow;
    public boolean pinchZoom;
    public boolean scaleEnabled = true;
    public Object renderer;
    public View markerView;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These settings are only stored and never drawn, while MPAndroidChart's BarChart draws with
     * them.
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setRenderer(Object renderer) {
        this.renderer = renderer;
    }

    public void setMarkerView(View markerView) {
        this.markerView = markerView;
    }
}
