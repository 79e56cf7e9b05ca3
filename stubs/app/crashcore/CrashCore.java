// Stand-in for Firebase Crashlytics (not served on Maven Central): CrashlyticsCore, the state the registrar
// wires up; doBackgroundInit runs the deferred part of start-up.
package app.crashcore;

import android.content.Context;

import app.crashanalytics.EventLoggerProxy;
import app.crashdata.CollectionArbiter;
import app.crashfiles.CrashFileStore;
import app.crashworkers.CrashWorkers;
import app.firebasecore.CoreApp;
import app.ime.InputTarget;
import app.markers.PairHolder;
import app.nativecrash.NativeBridge;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public final class CrashCore {
    public final CoreApp app;
    public final Context context;
    public final InstallIds idManager;
    public final NativeBridge nativeComponent;
    public final CollectionArbiter arbiter;
    public final EventLoggerProxy breadcrumbLogger;
    public final EventLoggerProxy eventLogger;
    public final CrashFileStore fileStore;
    public final SessionsSubscriber sessionsSubscriber;
    public final InputTarget remoteConfig;
    public final CrashWorkers workers;
    public final AtomicInteger eventCounter = new AtomicInteger();
    public PairHolder crashMarker;
    public PairHolder initMarker;
    public CrashController controller;

    public CrashCore(CoreApp app, InstallIds idManager, NativeBridge nativeComponent, CollectionArbiter arbiter,
                     EventLoggerProxy breadcrumbLogger, EventLoggerProxy eventLogger, CrashFileStore fileStore,
                     SessionsSubscriber sessionsSubscriber, InputTarget remoteConfig, CrashWorkers workers) {
        this.app = app;
        this.context = app.context;
        this.idManager = idManager;
        this.nativeComponent = nativeComponent;
        this.arbiter = arbiter;
        this.breadcrumbLogger = breadcrumbLogger;
        this.eventLogger = eventLogger;
        this.fileStore = fileStore;
        this.sessionsSubscriber = sessionsSubscriber;
        this.remoteConfig = remoteConfig;
        this.workers = workers;
    }

    /** Start-up finished: the initialization marker is removed. */
    public void doBackgroundInit(Object settingsController) {
        // Only the marker is deleted here; Crashlytics' own start-up also sets up crash handling
        // and sends reports before removing it.
        if (initMarker != null) {
            CrashFileStore store = (CrashFileStore) initMarker.second;
            new File((File) store.rootDir, (String) initMarker.first).delete();
        }
    }
}
