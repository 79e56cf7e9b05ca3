package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.chart.highlight.Highlight;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's Chart base view (MPAndroidChart is not served on Maven Central):
 * it keeps the data, settings and highlight the app hands it and draws a plain text summary, or the
 * no-data text when it has no data.
 */
public abstract class Chart extends View {
    public ChartData data;
    public Highlight[] highlighted;
    public String description = "";
    public String noDataText = "";
    public boolean touchEnabled = true;
    public final Legend legend = new Legend();
    public OnChartValueSelectedListener selectionListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(ChartData data) {
        this.data = data;
        this.highlighted = null;
        invalidate();
    }

    public ChartData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The listener is only stored and no touch ever calls it, while MPAndroidChart calls it when a
     * value is tapped.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** Marks the given values as highlighted; null clears the highlight. */
    public void highlightValues(Highlight[] highlights) {
        this.highlighted = highlights;
        invalidate();
    }

    /**
     * Only the description, or the no-data text when no data is set, is drawn at mid-height;
     * MPAndroidChart draws the data sets, axes and legend.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = data == null ? noDataText : description;
        if (text != null && !text.isEmpty()) {
            canvas.drawText(text, getPaddingLeft(), getHeight() / 2f, textPaint);
        }
    }
}
