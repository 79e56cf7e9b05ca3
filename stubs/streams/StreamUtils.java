// Stand-in for Crashlytics' CommonUtils.closeOrLog (firebase-crashlytics is not served): closes
// a stream and logs, instead of throwing, when closing fails.
package streams;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {
    private StreamUtils() {}

    public static void closeQuietly(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }
}
