package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase (not served): the axes, offsets and animator of a
 * chart with x and y axes. The axes and animator keep the names the code uses (V1.e_2, V1.f_2, S1.a_2).
 */
public abstract class BarLineChartBase extends Chart {
    public final V1.e_2 xAxis = new V1.e_2();
    public final V1.f_2 axisLeft = new V1.f_2();
    public final V1.f_2 axisRight = new V1.f_2();
    public final d2.e_2 viewPortHandler = new d2.e_2();
    /** The animator; each phase change redraws the chart. */
    public final S1.a_2 u = new S1.a_2(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            postInvalidate();
        }
    });
    public float extraTopOffset;
    public float extraRightOffset;
    public float extraBottomOffset;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V1.e_2 getXAxis() {
        return xAxis;
    }

    public V1.f_2 getAxisLeft() {
        return axisLeft;
    }

    public V1.f_2 getAxisRight() {
        return axisRight;
    }

    public S1.a_2 getAnimator() {
        return u;
    }

    public d2.e_2 getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * The extra offsets are only stored and shape no drawing area, unlike MPAndroidChart.
     */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** Called after the data changed; redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }
}
