// Stand-in for Crashlytics' key/value sanitizer (firebase-crashlytics, not served here).
package strings;

public final class StringLimits {
    private StringLimits() {
    }

    /** The trimmed value cut to at most max characters; null stays null. */
    public static String truncate(int max, String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.length() > max ? trimmed.substring(0, max) : trimmed;
    }
}
