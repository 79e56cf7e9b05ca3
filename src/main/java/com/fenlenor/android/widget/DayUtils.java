/*
 * Day arithmetic for reminders: whole days between two UTC dates, the next 17:00, 21:00 or
 * midnight slot in Tehran, and an instant's Tehran date; only tehranZone is shared.
 */
package com.fenlenor.android.widget;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class DayUtils {

    public static final TimeZone tehranZone = TimeZone.getTimeZone("Asia/Tehran");

    public static final int[] reminderDays = {30, 14, 7, 3, 2, 1};

    /** Whole days between two UTC Y-m-d dates, or null on bad input. */
    public static Integer daysBetween(String todayUtc, String arrivalUtc) {
        java.text.DateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        fmt.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // Non-lenient parsing makes an impossible date such as February 30 throw instead of
        // rolling over, so the method returns null.
        fmt.setLenient(false);
        try {
            long a = fmt.parse(todayUtc).getTime();
            long b = fmt.parse(arrivalUtc).getTime();
            // Both strings parse to UTC midnights, so dates four days apart differ by 345600000 ms
            // and give 4; an earlier arrival gives a negative count.
            return (int) Math.round((b - a) / 86400000d);
        } catch (java.text.ParseException | RuntimeException e) {
            return null;
        }
    }

    /**
     * First of 17:00, 21:00 or the next midnight (Tehran time, at second 5)
     * that lies after nowMs; otherwise 17:00 of the following day.
     */
    public static long nextReminderTime(long nowMs) {
        Calendar cal = Calendar.getInstance(tehranZone);
        cal.setTimeInMillis(nowMs);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 5);
        cal.set(Calendar.MILLISECOND, 0);
        int[] offsets = {17, 21, 24}; // 24 = 00:00 next day
        for (int h : offsets) {
            final int offset = h;
            Calendar c = (Calendar) cal.clone();
            c.add(Calendar.HOUR_OF_DAY, offset);
            // The first slot strictly after nowMs wins: at 18:30 Tehran time, 17:00:05 has passed
            // and 21:00:05 is returned.
            if (c.getTimeInMillis() > nowMs) return c.getTimeInMillis();
        }
        cal.add(Calendar.DATE, 1);
        cal.add(Calendar.HOUR_OF_DAY, 17);
        return cal.getTimeInMillis();
    }

    /**
     * At 22:00 UTC it is already the next day in Tehran, which is ahead of UTC, so the returned
     * date can differ from the UTC date.
     */
    public static String formatDate(long millis) {
        java.text.DateFormat iso
                = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        iso.setTimeZone(tehranZone);
        return iso.format(new java.util.Date(millis));
    }

}
