// Stand-in for Firebase Crashlytics (not served on Maven Central): the FirebaseCrashlytics handle over its core.
package app.crashanalytics;

import app.crashcore.CrashCore;

public final class CrashlyticsHandle {
    public final CrashCore core;

    public CrashlyticsHandle(CrashCore core) {
        this.core = core;
    }
}
