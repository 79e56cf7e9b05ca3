/*
 * Turns a count of seconds into a minutes:seconds label and hands it to TextFormat for Persian
 * digits.
 */
package format;

import java.util.Locale;

/** Short durations as shown on the match countdown. */
public final class TimeFormat {

    private TimeFormat() {
    }

    /** Whole seconds as minutes and seconds in Persian digits, for example 75 becomes "۱:۱۵". */
    public static String formatSeconds(int seconds) {
        // Negative counts show as 0:00, and minutes never wrap into hours, so 3725 gives 62:05
        // before localizing.
        int total = Math.max(0, seconds);
        return TextFormat.localizeDigits(String.format(Locale.US, "%d:%02d", total / 60, total % 60));
    }
}
