/*
 * Turns server time strings into display text: formatDate passes straight to DateUtils, while
 * relativeLabel parses with DateUtils, measures the gap to the device clock, picks a unit and
 * localizes the digits of the chosen label.
 */
package com.fenlenor.android.util;

import java.util.Date;

/** Server times (ISO-8601) as the readiness evidence shows them: the date and how long ago. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** "day month year" in the Jalali calendar, or an empty string for an unreadable time. */
    public static String formatDate(String value) {
        return DateUtils.formatDate(value);
    }

    /**
     * How long ago the time was, in Persian: minutes, hours, then days; an empty string for an
     * unreadable or future time.
     */
    public static String relativeLabel(String value) {
        Date date = DateUtils.parseDate(value);
        if (date == null) return "";
        // The gap is measured against the device clock, so a device clock running behind the
        // server gives a negative gap and the empty label below.
        long elapsed = System.currentTimeMillis() - date.getTime();
        if (elapsed < 0) return "";
        long minutes = elapsed / 60000L;
        if (minutes < 1) return "\u0647\u0645\u06cc\u0646 \u0627\u0644\u0627\u0646";
        if (minutes < 60) return DateUtils.localizeDigits(minutes + " \u062f\u0642\u06cc\u0642\u0647 \u067e\u06cc\u0634");
        // Each step truncates: 59 minutes 59 seconds shows as 59 minutes, 150 minutes as 2 hours,
        // and 50 hours as 2 days.
        long hours = minutes / 60;
        if (hours < 24) return DateUtils.localizeDigits(hours + " \u0633\u0627\u0639\u062a \u067e\u06cc\u0634");
        return DateUtils.localizeDigits(hours / 24 + " \u0631\u0648\u0632 \u067e\u06cc\u0634");
    }
}
