// Stand-in for Crashlytics' controller (not served): its workers.
package crashes;

public class CrashController {
    public final Workers workers = new Workers();

    /** The controller's workers. */
    public static final class Workers {
        public final CrashWorker common = new CrashWorker();
    }
}
