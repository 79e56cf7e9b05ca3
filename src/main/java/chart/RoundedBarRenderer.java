package chart;

import com.github.mikephil.charting.charts.BarChart;

/** Draws the bars of the weekly study chart with rounded tops of the given corner radius (px). */
public final class RoundedBarRenderer {
    public final BarChart chart;
    public final S1.a_2 animator;
    public final d2.e_2 viewPortHandler;
    public final float radius;

    public RoundedBarRenderer(BarChart chart, S1.a_2 animator, d2.e_2 viewPortHandler, float radius) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        this.radius = radius;
    }
}
