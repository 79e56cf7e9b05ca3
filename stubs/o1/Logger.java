// Stand-in for Lottie's Logger under the name the code uses (newer Lottie than served): the code's
// debug calls carry no message; warnings go to logcat.
package o1;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug() {
    }

    public static void warning(String message) {
        Log.w("LOTTIE", message);
    }
}
