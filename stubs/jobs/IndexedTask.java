// Stand-in for a Crashlytics disk-write task (firebase-crashlytics, not served here): kind 15 writes the
// user id kept in the metadata and clears its "not yet written" mark.
package jobs;

import java.util.concurrent.Callable;

import crash.ReportingCore;

public final class IndexedTask implements Callable<Object> {
    public final int kind;
    public final Object target;

    public IndexedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call() {
        if (kind == 15) {
            ReportingCore.UserMetadata metadata = (ReportingCore.UserMetadata) target;
            synchronized (metadata.userId) {
                String id = metadata.userId.getReference();
                // Nothing is kept on disk by this stand-in; the write is done once the mark is cleared.
                metadata.userId.set(id, false);
            }
        }
        return null;
    }
}
