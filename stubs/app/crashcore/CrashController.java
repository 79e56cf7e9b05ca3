// Stand-in for Firebase Crashlytics (not served on Maven Central): CrashlyticsController, what the crash
// handler reports to.
package app.crashcore;

import android.content.Context;

import app.crashdata.CollectionArbiter;
import app.crashfiles.CrashFileStore;
import app.crashworkers.CrashWorkers;
import app.logfiles.SessionLogFiles;
import app.markers.PairHolder;
import app.nativecrash.NativeBridge;

/**
 * Holds only the collaborators handed to its constructor. Unlike Crashlytics' controller, it has
 * no methods, so nothing here records or writes a crash.
 */
public final class CrashController {
    public final Context context;
    public final InstallIds idManager;
    public final CollectionArbiter arbiter;
    public final CrashFileStore fileStore;
    public final PairHolder crashMarker;
    public final Object appData;
    public final CrashFileStore metadata;
    public final SessionLogFiles logFiles;
    public final Object coordinator;
    public final NativeBridge nativeComponent;
    public final Object eventLogger;
    public final SessionsSubscriber sessionsSubscriber;
    public final CrashWorkers workers;
    public Thread.UncaughtExceptionHandler uncaughtHandler;

    public CrashController(Context context, InstallIds idManager, CollectionArbiter arbiter, CrashFileStore fileStore,
                           PairHolder crashMarker, Object appData, CrashFileStore metadata, SessionLogFiles logFiles,
                           Object coordinator, NativeBridge nativeComponent, Object eventLogger,
                           SessionsSubscriber sessionsSubscriber, CrashWorkers workers) {
        this.context = context;
        this.idManager = idManager;
        this.arbiter = arbiter;
        this.fileStore = fileStore;
        this.crashMarker = crashMarker;
        this.appData = appData;
        this.metadata = metadata;
        this.logFiles = logFiles;
        this.coordinator = coordinator;
        this.nativeComponent = nativeComponent;
        this.eventLogger = eventLogger;
        this.sessionsSubscriber = sessionsSubscriber;
        this.workers = workers;
    }
}
