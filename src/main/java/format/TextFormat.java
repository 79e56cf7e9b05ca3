/*
 * Static helpers for blank checks and for turning ASCII digits into Persian digits. formatNumber
 * reaches the digits through localizeDigits, and so does TimeFormat.
 */
package format;

/**
 * Small text checks and Persian number formatting shared by the study and budget screens.
 */
public final class TextFormat {

    private TextFormat() {
    }

    /** True when the text holds something other than whitespace. */
    public static boolean hasText(String value) {
        // Null, empty and whitespace-only text such as "  " all give false. The trim only decides
        // the answer; the text itself is not changed.
        return value != null && !value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return hasText(value);
    }

    /** The number with Persian digits, for example 12 becomes "۱۲". */
    public static String formatNumber(int value) {
        return localizeDigits(String.valueOf(value));
    }

    /** Replaces each ASCII digit with its Persian form and leaves every other character. */
    public static String localizeDigits(String value) {
        if (value == null) return null;
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // The Persian digits run from zero to nine in order, so adding the digit's offset
            // picks its form: '7' gives '۰' plus 7, which is '۷', while a letter is copied as it
            // is.
            out.append(c >= '0' && c <= '9' ? (char) ('۰' + (c - '0')) : c);
        }
        return out.toString();
    }
}
