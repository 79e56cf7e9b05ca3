// Stand-in for Crashlytics' CrashlyticsUncaughtExceptionHandler (not served): whether a crash is
// being handled now.
package crash;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashHandler {
    public final AtomicBoolean isHandlingException = new AtomicBoolean(false);
}
