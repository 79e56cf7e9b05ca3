// Stand-in for Crashlytics' app-exception event logger (not served): logs one "_ae" event.
package analytics;

import android.os.Bundle;

public interface AppExceptionLogger {
    void logAppExceptionEvent(Bundle params);
}
