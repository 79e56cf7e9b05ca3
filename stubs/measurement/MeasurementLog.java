// Stand-in for one level of play-services-measurement's logger (not served): writes to logcat.
package measurement;

import android.util.Log;

public class MeasurementLog {
    public final int priority;

    public MeasurementLog(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logWithValue(Object value, String message) {
        Log.println(priority, "FA", message + ": " + value);
    }

    public void logWithTwoValues(Object first, Object second, String message) {
        Log.println(priority, "FA", message + ": " + first + ", " + second);
    }

    public void logWithThreeValues(String message, Object first, Object second, Object third) {
        Log.println(priority, "FA", message + ": " + first + ", " + second + ", " + third);
    }
}
