package app.home2;

import android.view.View;

import com.fenlenor.android.view.widget.WeeklyXpChartView;

public final class WeeklyXpStepListener implements View.OnClickListener {
    public final int step;
    public final WeeklyXpChartView view;

    public WeeklyXpStepListener(WeeklyXpChartView weeklyXpChartView, int step) {
        this.step = step;
        this.view = weeklyXpChartView;
    }

    @Override
    public final void onClick(View view) {

        // Step 0 selects the previous day; any other step selects the next.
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
}
