/*
 * Click handler for three BambooActivity buttons, with the action chosen by the constructor's
 * mode: 0 goes back, 1 moves the selected month back by one, and any other value moves it forward
 * by one. Both month branches change the activity's loader in place, call refresh on it, and then
 * pass the same loader and three binding views to showLoading. For this to work, loader and its
 * selectedTime must be non-null when the button is tapped.
 */
package app.handlers;

import android.view.View;

import com.fenlenor.android.view.activity.BambooActivity;

import app.binding.BambooBinding;
import app.calendar.JalaliDate;

import java.util.Calendar;
import java.util.Date;

public final class BambooMonthListener implements View.OnClickListener {

    /**
     * Fixed at construction; 0 and 1 have their own branches, and every other value takes the
     * forward branch.
     */
    public final int mode;
    public final BambooActivity activity;

    public BambooMonthListener(BambooActivity bambooActivity, int i) {
        this.mode = i;
        this.activity = bambooActivity;
    }

    @Override
    public final void onClick(View view) {
        BambooActivity bambooActivity = this.activity;
        switch (mode) {
            case 0:
                int i = BambooActivity.DEFAULT_VALUE;
                bambooActivity.onBackPressed();
                return;
            case 1:
                // Moves the selection one month back (field 2 is Calendar.MONTH)
                JalaliDate selection = bambooActivity.loader;
                // Throws NullPointerException here if loader is null, before any calendar work
                // starts.
                selection.getClass();
                long l = 1;
                Calendar calendar = Calendar.getInstance();
                // selectedTime is unboxed with longValue, so a null value fails at this line.
                calendar.setTime(new Date(selection.selectedTime.longValue()));
                if (l >= 1L) {
                    // Calendar.add carries the change into the year, so a time in January lands in
                    // December of the previous year. The day of month is clamped if the target
                    // month is shorter.
                    calendar.add(2, (int) -l);
                }
                // The new time is stored before refresh, so refresh runs on the shifted month.
                selection.selectedTime = calendar.getTimeInMillis();
                selection.refresh();
                JalaliDate monthSelection = bambooActivity.loader;
                BambooBinding bambooBinding = bambooActivity.binding;
                // Re-reads loader and binding after the refresh, then passes the title, shimmer
                // and grid views to showLoading.
                bambooActivity.showLoading(monthSelection, bambooBinding.statsTitleText, bambooBinding.shimmerLayout, bambooBinding.gridView);
                return;
            default:
                // Moves the selection one month forward
                JalaliDate selection2 = bambooActivity.loader;
                selection2.getClass();
                long l2 = 1;
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(new Date(selection2.selectedTime.longValue()));
                if (l2 >= 1L) {
                    // Same steps as the back branch but with a positive step, so December moves to
                    // January of the next year.
                    calendar2.add(2, (int) l2);
                }
                selection2.selectedTime = calendar2.getTimeInMillis();
                selection2.refresh();
                JalaliDate monthSelection2 = bambooActivity.loader;
                BambooBinding bambooBinding2 = bambooActivity.binding;
                bambooActivity.showLoading(monthSelection2, bambooBinding2.statsTitleText, bambooBinding2.shimmerLayout, bambooBinding2.gridView);
        }
    }
}
