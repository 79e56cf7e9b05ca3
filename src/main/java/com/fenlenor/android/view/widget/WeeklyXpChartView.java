/*
 * Builds a right-to-left weekly XP panel: a line chart, a date row, two stat values and
 * previous/next buttons. The constructor inflates the layout, wires both buttons and chart
 * selection to WeeklyXpStepListener, and starts with the chart and messages hidden. Static helpers
 * turn yyyy-MM-dd strings into noon-UTC calendars, then into Jalali labels and weekday names with
 * Extended Arabic-Indic digits. selectDay reads the shared weeklyData, records selectedIndex,
 * highlights the chart point, fills the date row and stats through bindStat, and enables the
 * buttons by position. createDataSet builds a styled series; the viewer series is dashed with
 * hollow circles.
 */
package com.fenlenor.android.view.widget;



import app.home2.WeeklyXpStepListener;

import com.github.mikephil.charting.data.LineDataSet;

import app.chart.highlight.Highlight;

import com.github.mikephil.charting.utils.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.fenlenor.android.R;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.DailyXp;
import com.fenlenor.android.util.WeeklyXpSeries;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import app.calendar.JalaliDate;

/** Weekly XP panel: a line chart with a per-day detail row and previous/next day buttons. */
public final class WeeklyXpChartView extends LinearLayout {
    /**
     * Must be assigned before selectDay has any effect; while it is null every selectDay call
     * returns at once.
     */
    public WeeklyXpSeries weeklyData;
    /**
     * Holds the last index that selectDay accepted; an out-of-range request leaves it unchanged.
     */
    public int selectedIndex;
    /**
     * Used by selectDay as the accessible name of the primary stat.
     */
    public String label;
    public final LineChart chart;

    public WeeklyXpChartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Converts 16dp to pixels, rounding half up by truncation: at density 2.625, 42.0 + 0.5
        // truncates to 42.
        final int pad = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(pad, pad, pad, pad);
        // With attachToRoot true, the inflated children join this LinearLayout directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_weekly_xp_chart, this, true);

        chart = findViewById(R.id.chart_line);
        // The same listener class serves three sources, told apart by the code passed in: 0 for
        // the previous button, 1 for the next button and 2 for chart value selection.
        findViewById(R.id.button_prev).setOnClickListener(new WeeklyXpStepListener(this, 0));
        findViewById(R.id.button_next).setOnClickListener(new WeeklyXpStepListener(this, 1));
        chart.setOnChartValueSelectedListener(new WeeklyXpStepListener(this, 2));

        // The panel starts in a placeholder state: the chart and all messages are hidden and the
        // loading text shows the unlocks-with-sync string.
        chart.setVisibility(GONE);
        findViewById(R.id.message_fallback).setVisibility(GONE);
        findViewById(R.id.message_private).setVisibility(GONE);
        findViewById(R.id.empty_state_message).setVisibility(GONE);
        findViewById(R.id.weekly_xp_ornament).setVisibility(GONE);
        findViewById(R.id.weekly_xp_illustration).setVisibility(GONE);
        setTextOf(R.id.loading_message, getContext().getString(R.string.weekly_xp_panel_unlocks_with_sync));
    }

    /** Parses a yyyy-MM-dd day into a UTC calendar set to noon. */
    public static GregorianCalendar toCalendar(final String day) {
        // Reads fixed character positions, so the input must start with yyyy-MM-dd; a shorter
        // string throws StringIndexOutOfBoundsException and non-digits throw
        // NumberFormatException.
        final int year = Integer.parseInt(day.substring(0, 4));
        final int month = Integer.parseInt(day.substring(5, 7));
        final int dayOfMonth = Integer.parseInt(day.substring(8, 10));
        final GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US);
        // clear() zeroes seconds, milliseconds and every other field, so two calls for the same
        // day produce equal instants.
        calendar.clear();
        // Calendar months are zero-based, hence month - 1. GregorianCalendar is lenient by
        // default, so "2024-02-30" rolls over to 1 March. At noon UTC the instant keeps its
        // calendar date in any zone less than twelve hours from UTC.
        calendar.set(year, month - 1, dayOfMonth, 12, 0);
        return calendar;
    }

    /**
     * Short form: Persian day and month name. Long form: weekday and the
     * formatted date with Persian digits.
     */
    public static String formatLabel(final String day, final boolean longForm) {
        // The Jalali date is built from the noon-UTC instant of the given day.
        final JalaliDate date = new JalaliDate(toCalendar(day).getTime());
        final String[] months = {"\u0641\u0631\u0648\u0631\u062f\u06cc\u0646", "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a",
                "\u062e\u0631\u062f\u0627\u062f", "\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f",
                "\u0634\u0647\u0631\u06cc\u0648\u0631", "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646",
                "\u0622\u0630\u0631", "\u062f\u06cc", "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f"};
        if (!longForm) {
            // Indexes the twelve-entry array with month - 1, so JalaliDate.month is read as 1–12;
            // day 5 of month 1 gives the Persian digit five followed by the first name.
            return toPersianDigits(date.dayOfMonth) + " " + months[date.month - 1];
        }
        // The long form passes a full noon-UTC ISO timestamp to DateUtils.formatDate, then
        // rewrites the digits in its output.
        String text = DateUtils.formatDate(day.concat("T12:00:00Z"));
        for (int i = 0; i <= 9; i++) {
            // Maps each ASCII digit (48–57) to the code point 1728 higher, starting at U+06F0; '7'
            // (55) becomes 1783.
            text = text.replace((char) (i + 48), (char) (i + 1776));
        }
        return weekdayName(day) + " " + text;
    }

    /** Replaces ASCII digits with Extended Arabic-Indic digits. */
    public static String toPersianDigits(final long value) {
        // Uses the same 1728 offset as formatLabel; characters outside 48–57, such as a leading
        // minus sign, pass through unchanged. For 2024 each of the four digits shifts, giving four
        // Extended Arabic-Indic digits.
        final String s = Long.toString(value);
        final StringBuilder builder = new StringBuilder();
        for (final char ch : s.toCharArray()) {
            int code = ch;
            if (code >= 48 && code <= 57) {
                code += 1728;
            }
            builder.append((char) code);
        }
        return builder.toString();
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 holds Sunday's name;
     * "2024-01-01", a Monday, gives 2 and picks index 1.
     */
    public static String weekdayName(final String day) {
        return (new String[]{"\u06cc\u06a9\u0634\u0646\u0628\u0647", "\u062f\u0648\u0634\u0646\u0628\u0647",
                "\u0633\u0647\u200c\u0634\u0646\u0628\u0647", "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647",
                "\u067e\u0646\u062c\u0634\u0646\u0628\u0647", "\u062c\u0645\u0639\u0647", "\u0634\u0646\u0628\u0647"})[toCalendar(day)
                .get(GregorianCalendar.DAY_OF_WEEK) - 1];
    }

    /**
     * With data, shows the formatted value and uses it in the content description; without data,
     * shows a fixed placeholder and describes the stat with the unlocks-with-sync string.
     */
    public final void bindStat(final int tvId, final String name, final boolean hasData, final long val) {
        setTextOf(tvId, hasData ? getContext().getString(R.string.weekly_xp_panel_value, toPersianDigits(val)) : "\u2014");
        findViewById(tvId).setContentDescription(name + ": " + (hasData
                ? getContext().getString(R.string.weekly_xp_panel_value, toPersianDigits(val))
                : getContext().getString(R.string.weekly_xp_panel_unlocks_with_sync)));
    }

    public final void bindStatPair(final int tvTodayId, final int tvCumId, final String name,
                                   final boolean hasData, final long todayXp, final int cumulative) {
        setTextOf(tvTodayId,
                hasData ? getContext().getString(R.string.weekly_xp_panel_value, toPersianDigits(todayXp)) : "\u2014");
        // The digit argument is passed in both branches; in the no-data case String.format ignores
        // the extra argument if the unlocks string has no placeholder.
        setTextOf(tvCumId, getContext().getString(hasData
                ? R.string.weekly_xp_panel_cumulative_today_value
                : R.string.weekly_xp_panel_unlocks_with_sync, toPersianDigits(cumulative)));
        // With data, the accessible text combines the name, today's value and the cumulative
        // value; without data, it is the name followed by the unlocks-with-sync string.
        findViewById(tvTodayId).setContentDescription(hasData
                ? getContext().getString(R.string.weekly_xp_panel_today_content_description, name,
                toPersianDigits(todayXp), toPersianDigits(cumulative))
                : name + ": " + getContext().getString(R.string.weekly_xp_panel_unlocks_with_sync));
    }

    @SuppressWarnings("deprecation")
    public final int resolveColor(final int colorRes) {
        return getResources().getColor(colorRes);
    }

    @SuppressWarnings("deprecation")
    public final LineDataSet createDataSet(final ArrayList entries, final String lbl,
                                           final int lineColorRes, final boolean isViewer) {
        // Properties are assigned twice, first as defaults and then as series styling; the later
        // assignment is the one that holds.
        final LineDataSet set = new LineDataSet(lbl, entries);
        // Data set defaults.
        set.drawVerticalHighlightIndicator = true;
        set.drawHorizontalHighlightIndicator = true;
        set.highlightLineWidth = 0.5f;
        set.highlightDashPathEffect = null;
        set.highlightLineWidth = Utils.convertDpToPixel(0.5f);
        Color.rgb(140, 234, 255);
        set.lineWidth = 2.5f;
        set.mode = 1;
        set.circleColors = null;
        set.circleHoleColor = -1;
        set.circleRadius = 8f;
        set.circleHoleRadius = 4f;
        set.cubicIntensity = 0.2f;
        set.dashPathEffect = null;
        set.drawCircles = true;
        set.drawCircleHole = true;
        (set.circleColors = new ArrayList<>()).add(Color.rgb(140, 234, 255));

        // Series styling.
        set.axisDependency = 2;
        final int lineColor = resolveColor(lineColorRes);
        (set.colors = new ArrayList<>()).add(lineColor);
        set.drawValues = false;
        set.mode = 1;
        set.lineWidth = Utils.convertDpToPixel(2.5f);
        set.drawCircles = true;
        (set.circleColors = new ArrayList<>()).add(resolveColor(lineColorRes));
        // A viewer series gets larger circles (4.5dp rather than 3.5dp), and only the viewer
        // series draws a white hole in them.
        set.circleRadius = Utils.convertDpToPixel(isViewer ? 4.5f : 3.5f);
        set.drawCircleHole = isViewer;
        set.circleHoleColor = Color.WHITE;
        set.circleHoleRadius = Utils.convertDpToPixel(2.5f);
        if (isViewer) {
            // The viewer line is dashed, 7 units on and 5 off; other series keep the solid line,
            // because dashPathEffect was reset to null above.
            set.dashPathEffect = new DashPathEffect(new float[]{7, 5}, 0);
        }
        // Selection draws only a vertical 1dp line, dashed 4 on and 4 off, in the highlight
        // colour.
        set.highlightColor = resolveColor(R.color.weekly_xp_highlight);
        set.drawHorizontalHighlightIndicator = false;
        set.drawVerticalHighlightIndicator = true;
        set.highlightLineWidth = Utils.convertDpToPixel(1f);
        set.highlightDashPathEffect = new DashPathEffect(new float[]{4, 4}, 0);

        return set;
    }

    /** Shows the details of the {@code index}-th day of the loaded week. */
    public final void selectDay(final int index) {
        // Ignores calls with no data loaded or an index outside the days list, so button taps at
        // the ends are harmless.
        if (weeklyData == null || index < 0 || index >= weeklyData.days.size()) return;
        selectedIndex = index;
        final DailyXp point = weeklyData.days.get(index);

        // The point is highlighted only after chart data has been set; the text fields update
        // either way.
        if (chart.getData() != null) {
            chart.highlightValues(new Highlight[]{new Highlight(index)});
        }

        final String day = weekdayName(point.date) + " " + formatLabel(point.date, false);
        final DateFormat today = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // "Today" is the current date in the Asia/Tehran zone, formatted the same way as the
        // stored dates, so both sides compare as yyyy-MM-dd strings.
        today.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        final boolean isToday = point.date.equals(today.format(new Date()));
        setTextOf(R.id.panel_date, isToday
                ? getContext().getString(R.string.weekly_xp_panel_today, day) : day);
        // Screen readers get the long form, with weekday and full date, while the visible row
        // shows the short form.
        findViewById(R.id.panel_date).setContentDescription(formatLabel(point.date, true));

        // The primary stat uses the label field as its accessible name; the viewer stat uses a
        // fixed string resource.
        bindStat(R.id.weekly_xp_value_primary, label, weeklyData.primaryHasData, point.primaryXp);
        bindStat(R.id.weekly_xp_value_viewer,
                getContext().getString(R.string.weekly_xp_series_viewer),
                weeklyData.viewerHasData, point.viewerXp);

        final View prev = findViewById(R.id.button_prev);
        final View nxt = findViewById(R.id.button_next);
        // Previous is disabled and dimmed to 0.3 alpha at index 0, and next at index 6 or above,
        // so the buttons step within indexes 0–6.
        prev.setEnabled(index > 0);
        prev.setAlpha(index > 0 ? 1f : 0.3f);
        nxt.setEnabled(index < 6);
        nxt.setAlpha(index < 6 ? 1f : 0.3f);
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    public final void setTextOf(final int viewId, final String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
