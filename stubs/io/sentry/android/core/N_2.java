// Stand-in for the small logcat logger the decompiled library code calls under this obfuscated name
// (FragmentManager and Crashlytics messages): each call writes one logcat line under the given tag.
package io.sentry.android.core;

import android.util.Log;

public final class N_2 {
    private N_2() {
    }

    /** A warning. */
    public static void k(String tag, String message) {
        Log.w(tag, message);
    }

    /** An error with its cause (the cause may be null). */
    public static void l(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }

    /** An error with its cause (the cause may be null). */
    public static void d(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }

    /** An error line without a cause. */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
