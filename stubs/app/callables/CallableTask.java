// Stand-in for Firebase Crashlytics (not served on Maven Central): the check whether the previous run
// crashed (kind 3): true when the crash marker file is there.
package app.callables;

import app.crashcore.CrashCore;
import app.crashfiles.CrashFileStore;

import java.io.File;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable<Object> {
    public final int kind;
    public final Object target;

    public CallableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call() {
        CrashCore core = (CrashCore) target;
        if (core.crashMarker == null) {
            return Boolean.FALSE;
        }
        CrashFileStore store = (CrashFileStore) core.crashMarker.second;
        return new File((File) store.rootDir, (String) core.crashMarker.first).exists();
    }
}
