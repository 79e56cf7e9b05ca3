// Stand-in for Firebase Crashlytics' CommonUtils under its obfuscated name (not served on Maven
// Central): closing a stream that may be null, logging a failure.
package W3;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class g {
    public static void b(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }
}
