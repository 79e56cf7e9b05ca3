// Stand-in for Crashlytics' core controller (firebase-crashlytics, not served here). Nothing is written
// to disk by this stand-in, so there are never pending events or reports: its tasks complete at once.
package crash;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class CrashController {
    public final Coordinator coordinator = new Coordinator();
    public final Workers workers = new Workers();
    /** The uncaught-exception handler, the open session and where non-fatal events go (ActionRunner kind 17). */
    public CrashHandler handler;
    public String sessionId;
    public final reporting.ReportingCoordinator reportingCoordinator = new reporting.ReportingCoordinator();

    public String getCurrentSessionId() {
        return sessionId;
    }

    /** The task that finishes when the events queued before the crash are written. */
    public static Task<Void> pendingEventsTask(CrashController controller) {
        return Tasks.forResult(null);
    }

    /** Sends the stored reports. */
    public static final class Coordinator {
        public Task<Void> sendReports(Executor executor, String sessionId) {
            return Tasks.forResult(null);
        }
    }

    /** The background worker the reports are sent on. */
    public static final class Workers {
        public final Executor executor = Executors.newSingleThreadExecutor();
    }
}
