// Stand-in for Firebase Crashlytics' non-fatal event logger (SessionReportingCoordinator's disk
// worker side); Crashlytics is not served on Maven Central. It holds the store events go to.
package worker;

import persistence.EventStore;

public final class NonFatalLogger {
    public final Object store;

    public NonFatalLogger(EventStore store) {
        this.store = store;
    }
}
