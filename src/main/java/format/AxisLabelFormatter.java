/*
 * Rounds each axis value with Math.round to the nearest whole number, with halves rounding up.
 * Kind 19 writes the result in Persian digits; any other kind, 16 included, uses String.valueOf.
 * Example: 12.5 becomes 13 and 12.4 becomes 12.
 */
package format;

import com.fenlenor.android.view.widget.WeeklyXpChartView;

/**
 * Axis label formatter of the charts, chosen by kind: 16 writes the minutes axis of the weekly
 * study chart as whole numbers, 19 writes the XP axis of the weekly XP chart in Persian digits.
 */
public final class AxisLabelFormatter implements X1.ValueFormatter {
    public final int kind;

    public AxisLabelFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String format(float value) {
        switch (kind) {
            case 19:
                return WeeklyXpChartView.toPersianDigits(Math.round(value));
            default:
                return String.valueOf(Math.round(value));
        }
    }
}
