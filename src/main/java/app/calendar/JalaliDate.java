/*
 * Converts one instant into a Jalali year, month and day with integer arithmetic, after splitting
 * it into a Gregorian date on the Tehran clock. The fields are public and mutable: changing
 * selectedTime has no effect until refresh runs, and a null selectedTime makes refresh throw on
 * unboxing.
 */
package app.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A day of the Persian (Jalali) calendar, converted from a Gregorian instant in Tehran time.
 * month is 1-based (1 = Farvardin).
 */
public final class JalaliDate {
    public int year;
    public int month;
    public int dayOfMonth;
    /** The instant this date was read from; a month picker moves it and calls refresh(). */
    public Long selectedTime;

    public JalaliDate(Date date) {
        selectedTime = date.getTime();
        refresh();
    }

    /** Recomputes year, month and day from selectedTime. */
    public void refresh() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        c.setTimeInMillis(selectedTime);
        int gy = c.get(Calendar.YEAR);
        int gm = c.get(Calendar.MONTH) + 1;
        int gd = c.get(Calendar.DAY_OF_MONTH);
        // Days since 1 March of year 0 of the proleptic Gregorian calendar, then counted out in
        // 33-year Jalali cycles (the common arithmetic conversion).
        int[] gDaysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // For months after February the year is bumped, so this year's leap day, if any, is
        // counted by the division terms; the month table itself has no leap day.
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666L + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + gDaysBeforeMonth[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // Example: days = 400 gives jy += 1 and days = 34.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        // The first six months have 31 days each (186 in all) and the rest have 30. For example,
        // days = 200 gives jm = 7 + 14 / 30 = 7 and jd = 15.
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        this.year = (int) jy;
        this.month = jm;
        this.dayOfMonth = jd;
    }
}
