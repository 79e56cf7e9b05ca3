/*
 * Builds a seven-day XP series for a profile and, optionally, for the viewer, with totals,
 * active-day counts and chart axis values. fromProfile validates the reported period and hands the
 * raw lists to buildSeries. buildSeries indexes each list by date with indexByDate, picks the
 * week's end date and fills one DailyXp per day. The constructor then derives totals, a rounded
 * grid step and the axis maximum, and all date handling uses strict yyyy-MM-dd parsing in UTC.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.OtherStudentProfile;
import com.fenlenor.android.model.WeeklyXp;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class WeeklyXpSeries {
    public final long primaryTotalXp;
    public final int primaryActiveDays;
    public final long viewerTotalXp;
    public final int viewerActiveDays;
    public final long axisMax;
    public final long gridStep;

    public final List<DailyXp> days;
    public final boolean primaryHasData;
    public final boolean viewerHasData;

    public WeeklyXpSeries(ArrayList<DailyXp> days, boolean primaryHasData, boolean viewerHasData) {
        // The list is wrapped read-only, and the wrapper still reflects later changes to the
        // caller's ArrayList.
        this.days = Collections.unmodifiableList(days);
        this.primaryHasData = primaryHasData;
        this.viewerHasData = viewerHasData;
        long primaryTotalXp = 0L;
        long viewerTotalXp = 0L;
        int primaryActiveDays = 0;
        int viewerActiveDays = 0;
        for (DailyXp day : days) {
            primaryTotalXp += day.primaryXp;
            viewerTotalXp += day.viewerXp;
            // Only days with more than zero XP count as active.
            if (day.primaryXp > 0) {
                primaryActiveDays++;
            }
            if (day.viewerXp > 0) {
                viewerActiveDays++;
            }
        }
        this.primaryTotalXp = primaryTotalXp;
        this.viewerTotalXp = viewerTotalXp;
        this.primaryActiveDays = primaryActiveDays;
        this.viewerActiveDays = viewerActiveDays;
        // Starting at 1 keeps the step and the axis positive when every day is zero or the list is
        // empty.
        long maxXp = 1L;
        for (DailyXp day : days) {
            maxXp = Math.max(maxXp, Math.max(day.primaryXp, day.viewerXp));
        }
        // Round a third of the maximum to a 1/2/5/10 step of its magnitude.
        double roughStep = Math.max(1.0, maxXp / 3.0);
        // E.g. max 700: the rough step is 233.3, the magnitude 100, and normalized 2.33 rounds up
        // to 5, so gridStep is 500 and axisMax 1000. Max 0 gives step 1 and axis 1.
        double magnitude = Math.pow(10.0, Math.floor(Math.log10(roughStep)));
        double normalized = roughStep / magnitude;
        long gridStep;
        if (normalized <= 1.0) {
            gridStep = 1;
        } else if (normalized <= 2.0) {
            gridStep = 2;
        } else if (normalized <= 5.0) {
            gridStep = 5;
        } else {
            gridStep = 10;
        }
        // The compound assignment multiplies in double and casts back to long.
        gridStep *= magnitude;
        this.gridStep = gridStep;
        // Integer ceiling division rounds maxXp up to the next multiple of gridStep.
        this.axisMax = ((maxXp + gridStep - 1) / gridStep) * gridStep;
    }

    public static WeeklyXpSeries fromProfile(OtherStudentProfile profile) {
        // Missing or invalid periods yield an empty series with no data flags set.
        if (profile == null || profile.weekly_xp_available == null || profile.weekly_xp_period == null) {
            return buildSeries(null, null, null, Boolean.FALSE);
        }
        boolean validPeriod = "Asia/Tehran".equals(profile.weekly_xp_period.timezone)
                && isIsoDate(profile.weekly_xp_period.from)
                && isIsoDate(profile.weekly_xp_period.to);
        if (!validPeriod) {
            return buildSeries(null, null, null, Boolean.FALSE);
        }

        // from must be exactly six days before to, so the period covers seven calendar days
        // inclusive.
        Calendar expectedFrom = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        expectedFrom.setTime(dateFormat().parse(profile.weekly_xp_period.to, new ParsePosition(0)));
        expectedFrom.add(Calendar.DATE, -6);
        if (!dateFormat().format(expectedFrom.getTime()).equals(profile.weekly_xp_period.from)) {
            return buildSeries(null, null, null, Boolean.FALSE);
        }
        // weekly_xp_available passes through, so an explicit false hides the primary data while
        // viewer data may still show.
        return buildSeries(profile.weekly_xp, profile.viewer_weekly_xp, profile.weekly_xp_period.to, profile.weekly_xp_available);
    }

    public static WeeklyXpSeries buildSeries(List<WeeklyXp> primary, List<WeeklyXp> viewer, String serverTo, Boolean isAvailable) {
        Map<String, Integer> primaryXp = indexByDate(primary);
        Map<String, Integer> viewerXp = indexByDate(viewer);
        // A null availability flag still allows primary data; only an explicit false suppresses
        // it.
        boolean primaryHasData = !Boolean.FALSE.equals(isAvailable) && primaryXp != null && !primaryXp.isEmpty();
        boolean viewerHasData = viewerXp != null && !viewerXp.isEmpty();
        // An invalid serverTo is treated as if absent.
        String fallbackTo = serverTo != null && isIsoDate(serverTo) ? serverTo : null;
        if (fallbackTo == null) {
            // Without a valid end date, end the week at the latest date that has data.
            for (Map<String, Integer> xpByDate : Arrays.asList(
                    primaryHasData ? primaryXp : null,
                    viewerHasData ? viewerXp : null)) {
                if (xpByDate == null) {
                    continue;
                }
                for (String date : xpByDate.keySet()) {
                    // String comparison matches date order because the format is zero-padded
                    // year-month-day.
                    if (fallbackTo == null || date.compareTo(fallbackTo) > 0) {
                        fallbackTo = date;
                    }
                }
            }
        }

        ArrayList<DailyXp> days = new ArrayList<>();
        // Without any end date, the days list stays empty.
        if (fallbackTo != null) {
            Calendar cursor = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            cursor.setTime(dateFormat().parse(fallbackTo, new ParsePosition(0)));
            // The cursor steps back six days and then walks forward, so days runs oldest to newest
            // and ends on the end date. Dates with no entry become 0.
            cursor.add(Calendar.DATE, -6);
            for (int i = 0; i < 7; i++) {
                String date = dateFormat().format(cursor.getTime());
                Integer primaryValue = primaryHasData ? primaryXp.get(date) : null;
                Integer viewerValue = viewerHasData ? viewerXp.get(date) : null;
                days.add(new DailyXp(date,
                        primaryValue != null ? primaryValue : 0,
                        viewerValue != null ? viewerValue : 0));
                cursor.add(Calendar.DATE, 1);
            }
        }
        return new WeeklyXpSeries(days, primaryHasData, viewerHasData);
    }

    public static SimpleDateFormat dateFormat() {
        // A fresh formatter per call, non-lenient and in UTC, so callers share no formatter state
        // and day arithmetic sees no daylight-saving shifts.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static boolean isIsoDate(String value) {
        // The regex checks only the shape. The strict parse must then consume the whole string,
        // which rejects e.g. a 13th month.
        if (value == null || !value.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        ParsePosition position = new ParsePosition(0);
        return dateFormat().parse(value, position) != null && position.getIndex() == value.length();
    }

    public static HashMap<String, Integer> indexByDate(List<WeeklyXp> series) {
        if (series == null) {
            return null;
        }
        HashMap<String, Integer> result = new HashMap<>();
        for (WeeklyXp point : series) {
            // Any null point, invalid date or negative amount voids the whole series as null,
            // which buildSeries treats as no data.
            if (point == null || !isIsoDate(point.date) || point.xp_amount < 0) {
                return null;
            }
            Integer existing = result.put(point.date, point.xp_amount);
            // A date repeated with a different amount also voids the series.
            if (existing != null && existing != point.xp_amount) {
                return null;
            }
        }
        return result;
    }
}
