// Stand-in for Google datatransport's Logging helper under its obfuscated name (not served on Maven
// Central): tags and logcat lines.
package U0;

import android.util.Log;

public final class f_2 {
    private f_2() {
    }

    /** The logcat tag for a class name. */
    public static String k(String name) {
        return "TRuntime." + name;
    }

    /** An error with its cause. */
    public static void h(String name, String message, Throwable error) {
        String tag = k(name);
        if (Log.isLoggable(tag, Log.ERROR)) Log.e(tag, message, error);
    }

    /** A warning with one format argument. */
    public static void e(String name, String format, Object arg) {
        String tag = k(name);
        if (Log.isLoggable(tag, Log.WARN)) Log.w(tag, String.format(format, arg));
    }
}
