// Stand-in for one level of play-services-measurement's logger (not served): writes to logcat.
package Y2;

import android.util.Log;

public class X_2 {
    public void a(String message) {
        Log.d("FA", message);
    }

    public void b(Object value, String message) {
        Log.d("FA", message + ": " + value);
    }

    public void c(Object first, Object second, String message) {
        Log.d("FA", message + ": " + first + ", " + second);
    }
}
