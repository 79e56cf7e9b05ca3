// Stand-in for Crashlytics' core (firebase-crashlytics, not served here) as TaskRunnable's user-id step
// sees it: the controller whose user metadata keeps the user id, written on a disk worker.
package crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicMarkableReference;

public final class ReportingCore {
    public final Controller controller = new Controller();

    public static final class Controller {
        public final UserMetadata userMetadata = new UserMetadata();
    }

    /** The user id (marked while not yet written) and the worker that writes it. */
    public static final class UserMetadata {
        public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
        public final Workers workers = new Workers();
    }

    public static final class Workers {
        public final ExecutorService diskWorker = Executors.newSingleThreadExecutor();
    }
}
