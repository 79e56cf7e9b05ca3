// Stand-in for Crashlytics' SessionReportingCoordinator (not served): events are logged, not stored.
package reporting;

import android.util.Log;

import crashdata.EventMetadata;

public final class ReportingCoordinator {
    /**
     * Only logs; Crashlytics writes the event to disk.
     */
    public void persistEvent(Throwable error, Thread thread, String type, EventMetadata metadata, boolean fatal) {
        Log.w("FirebaseCrashlytics", type + " event in session " + metadata.sessionId + " on " + thread.getName(), error);
    }
}
