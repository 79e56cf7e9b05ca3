/*
 * Moves the day selection of a WeeklyXpChartView. On a click, step 0 selects the previous index
 * and any other step selects the next one, with no range check here; at the edges selectDay is
 * asked for -1 or one past the end. A chart selection picks the highlighted x index whatever step
 * is.
 */
package app.home2;

import android.view.View;

import app.chart.highlight.Highlight;

import com.fenlenor.android.view.widget.WeeklyXpChartView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** Steps 0 and 1 are the previous/next buttons; the chart's selection (step 2) picks a day directly. */
public final class WeeklyXpStepListener implements View.OnClickListener, OnChartValueSelectedListener {
    public final int step;
    public final WeeklyXpChartView view;

    public WeeklyXpStepListener(WeeklyXpChartView weeklyXpChartView, int step) {
        this.step = step;
        this.view = weeklyXpChartView;
    }

    @Override
    public final void onClick(View view) {

        switch (this.step) {
            case 0: {
                WeeklyXpChartView chartView = this.view;
                chartView.selectDay(chartView.selectedIndex - 1);
                return;
            }
            default: {
                WeeklyXpChartView chartView = this.view;
                chartView.selectDay(chartView.selectedIndex + 1);
                return;
            }
        }
    }

    @Override
    public final void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
        // The highlight's x index is used as the day index; the entry and data set index are not
        // needed.
        view.selectDay(highlight.xIndex);
    }

    // A tap beside the line keeps the day already shown highlighted.
    @Override
    public final void onNothingSelected() {
        view.selectDay(view.selectedIndex);
    }
}
