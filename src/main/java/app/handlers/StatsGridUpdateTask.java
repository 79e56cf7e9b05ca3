/*
 * Runs deferred UI work for two screens, and the kind picks which one. Kind 0 swaps the shimmer
 * placeholder on BambooActivity for a calendar GridView whose adapter combines month data with the
 * activity's streak ranges, then titles it with the month name and year. Any other kind finishes a
 * referral signup: it clears the stored pending referral when two codes differ, then sends the
 * signup request. The six Object slots are cast differently in each branch.
 */
package app.handlers;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.view.activity.BambooActivity;

import app.feed.CalendarMonthAdapter;
import app.otp.ReferralCodeFragment;

import java.util.ArrayList;

import app.calendar.JalaliDate;
import storage.PhoneStorage;

public final class StatsGridUpdateTask implements Runnable {
    public final Object grid;
    public final int kind;
    public final Object label;
    public final Object layout;
    public final Object list;
    public final Object owner;
    public final Object stats;

    /**
     * Kind 0 expects BambooActivity, ShimmerFrameLayout, GridView, month list, title TextView and
     * JalaliDate; any other kind expects the fragment, two strings to compare, a Context, then the
     * two signup strings.
     */
    public StatsGridUpdateTask(Object owner, Object layout, Object grid, Object list, Object label, Object stats, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.layout = layout;
        this.grid = grid;
        this.list = list;
        this.label = label;
        this.stats = stats;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int i = BambooActivity.DEFAULT_VALUE;
                BambooActivity bambooActivity = (BambooActivity) this.owner;
                bambooActivity.getClass();
                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) this.layout;
                // Shimmer is stopped only if running, then the placeholder is set to GONE and the
                // grid to VISIBLE.
                if (shimmerFrameLayout.isShimmerStarted()) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.invalidate();
                }
                shimmerFrameLayout.setVisibility(8);
                GridView gridView = (GridView) this.grid;
                gridView.setVisibility(0);
                ArrayList items = bambooActivity.items;
                // streakRanges is the activity's items list, rebuilt by StreakObserver on each
                // streak render.
                CalendarMonthAdapter adapter = new CalendarMonthAdapter();
                adapter.context = bambooActivity;
                adapter.months = (ArrayList) this.list;
                adapter.streakRanges = items;
                gridView.setAdapter(adapter);
                // Month numbers are 1-based, so month 7 reads index 6; a month outside 1 to 12
                // would throw when indexing this array.
                String[] strArr = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
                JalaliDate date = (JalaliDate) this.stats;
                ((TextView) this.label).setText(strArr[date.month - 1] + " " + date.year);
                return;
            default:
                ReferralCodeFragment referralCodeFragment = (ReferralCodeFragment) this.owner;
                String str = (String) this.layout;
                // The pending referral is cleared only when the first string is non-null and
                // differs from the second; a null first string leaves storage untouched.
                if (str != null && !str.equals((String) this.grid)) {
                    PhoneStorage.clearPendingReferral((Context) this.list);
                }
                // The signup is sent whether or not the pending referral was cleared.
                referralCodeFragment.sendSignupRequest((String) this.label, (String) this.stats);
                return;
        }
    }
}
