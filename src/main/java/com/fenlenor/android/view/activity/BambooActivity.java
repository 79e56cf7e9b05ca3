/*
 * Builds the streak screen. onCreate wires the binding, the month buttons and two LiveData streams
 * to StreakObserver, draws the current month's grid at once and asks HomeRepository for the streak
 * detail. The shown month lives in loader. showLoading turns any JalaliDate into a list of day
 * cells, leading blanks included, and posts it to StatsGridUpdateTask for the grid.
 */
package com.fenlenor.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.api.callback.HomeRepository;
import app.binding.BambooBinding;
import app.calendar.JalaliDate;
import app.handlers.BambooMonthListener;
import app.handlers.StatsGridUpdateTask;
import app.handlers.StreakObserver;

import calendar.CalendarDay;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.R;
import com.fenlenor.android.util.BaseScreenActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The bamboo (study streak) screen: the current streak, progress to the next goal, the next reward
 * and a Persian-month calendar marking the streak ranges. StreakObserver draws the server's detail;
 * BambooMonthListener goes back and moves the calendar a month at a time.
 */
public final class BambooActivity extends BaseScreenActivity {
    public static final int DEFAULT_VALUE = 0;

    public BambooBinding binding;
    public HomeRepository presenter;
    /** The shown month; its selectedTime is any instant inside that month. */
    public JalaliDate loader;
    /** Streak ranges of the last detail, as StreakCalendarResponse.Range. */
    public ArrayList items = new ArrayList();
    /** Set once the first detail arrived, so streak_viewed is logged once. */
    public boolean loaded;
    /**
     * Observed by StreakObserver kinds 0 and 1 respectively; only firstLiveData is passed to a
     * request in this class.
     */
    public final MutableLiveData firstLiveData = new MutableLiveData();
    public final MutableLiveData secondLiveData = new MutableLiveData();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_bamboo, null, false);
        binding = new BambooBinding(root);
        setContentView(root);
        // The screen starts on the Persian month that contains today.
        loader = new JalaliDate(new Date());
        presenter = new HomeRepository(this);

        binding.backButton.setOnClickListener(new BambooMonthListener(this, 0));
        binding.previousMonthButton.setOnClickListener(new BambooMonthListener(this, 1));
        binding.nextMonthButton.setOnClickListener(new BambooMonthListener(this, 2));

        firstLiveData.observe(this, new StreakObserver(this, 0));
        secondLiveData.observe(this, new StreakObserver(this, 1));
        // The grid is drawn before the detail arrives, so the calendar shows without waiting on
        // the network.
        showLoading(loader, binding.statsTitleText, binding.shimmerLayout, binding.gridView);
        // The streak detail also carries the calendar ranges; loadSubjects requests it.
        presenter.loadSubjects(firstLiveData);
    }

    /** The bamboo screen draws under the system bars itself. */
    @Override
    public boolean shouldUseEdgeToEdge() {
        return false;
    }

    /**
     * Shows the shimmer in place of the grid, builds the cells of the given Persian month (empty
     * cells first, so day 1 falls under its weekday, Saturday first) and hands them to
     * StatsGridUpdateTask, which swaps the grid back in.
     */
    public final void showLoading(JalaliDate month, TextView label, ShimmerFrameLayout shimmer, GridView grid) {
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
        grid.setVisibility(View.GONE);

        // Days are stepped in Tehran time, so the Gregorian fields stored in each cell belong to
        // that zone, not to the device's zone.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        day.setTimeInMillis(month.selectedTime);
        // Walk back to the first day of the Persian month.
        while (new JalaliDate(day.getTime()).dayOfMonth > 1) {
            // Goes back one day per step; from day 20 of a month this runs 19 times.
            day.add(Calendar.DATE, -1);
        }
        List<CalendarDay> cells = new ArrayList<>();
        // Calendar.SATURDAY is 7, so this gives 0 for Saturday and 6 for Friday.
        int leading = day.get(Calendar.DAY_OF_WEEK) % 7;
        // Example: a month whose first day is a Monday (DAY_OF_WEEK 2) gets two blank cells, one
        // for Saturday and one for Sunday.
        for (int i = 0; i < leading; i++) {
            cells.add(null);
        }
        JalaliDate current = new JalaliDate(day.getTime());
        // The loop stops at the first day whose Persian month differs, so a 30-day month adds
        // exactly 30 cells after the blanks.
        while (current.month == month.month) {
            // Each cell keeps the Persian day number with the matching Gregorian year, month and
            // day; the month is made 1-based because Calendar.MONTH starts at 0.
            cells.add(new CalendarDay(current.dayOfMonth, day.get(Calendar.YEAR),
                    day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
            day.add(Calendar.DATE, 1);
            current = new JalaliDate(day.getTime());
        }
        ArrayList<List<CalendarDay>> months = new ArrayList<>();
        months.add(cells);
        // The task is posted rather than run directly, so StatsGridUpdateTask runs on the grid's
        // thread after the current work. The cells are wrapped in a list holding one month.
        grid.post(new StatsGridUpdateTask(this, shimmer, grid, months, label, month, 0));
    }
}
