package com.fenlenor.android.util;

import app.calendar.JalaliDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Server times (ISO-8601) read and shown as Persian (Jalali) dates. */
public final class DateUtils {
    public static final String[] monthNames = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private DateUtils() {}

    /** Days and clock times are shown in Iran's time. */
    public static final TimeZone timeZone = TimeZone.getTimeZone("Asia/Tehran");

    /** The time, or null when the text is blank or no known ISO form. Times without a zone are UTC. */
    public static Date parseDate(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        String text = value.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // The next, shorter form is tried.
            }
        }
        return null;
    }

    /** Milliseconds since the epoch, or 0 for a missing or unreadable time, which sorts oldest. */
    public static long parseMillis(String value) {
        Date date = parseDate(value);
        return date == null ? 0L : date.getTime();
    }

    /** "day month year" in the Jalali calendar with Persian digits, or an empty string. */
    public static String formatDate(String value) {
        Date date = parseDate(value);
        if (date == null) return "";
        JalaliDate jalali = new JalaliDate(date);
        return localizeDigits(jalali.dayOfMonth + " " + monthNames[jalali.month - 1] + " " + jalali.year);
    }

    /** The date a notification was published, as formatDate shows it. */
    public static String formatPublishedAt(String value) {
        return formatDate(value);
    }

    /**
     * When a feed item was written: "just now", minutes or hours ago within the last day, else
     * the Jalali date; an empty string when the time is unreadable.
     */
    public static String formatCreatedAt(String value) {
        long at = parseMillis(value);
        if (at <= 0L) return "";
        long minutes = (System.currentTimeMillis() - at) / 60000L;
        if (minutes < 0L || minutes >= 24L * 60L) return formatDate(value);
        if (minutes < 1L) return "همین الان";
        if (minutes < 60L) return localizeDigits(minutes + " دقیقه پیش");
        return localizeDigits(minutes / 60L + " ساعت پیش");
    }

    public static String localizeDigits(String text) {
        return AppUtils.toPersianDigits(text);
    }
}
