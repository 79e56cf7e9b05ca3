// Stand-in for Firebase Crashlytics (not served on Maven Central): its Firebase Sessions subscriber; keeps
// the session id it was told.
package app.crashcore;

import app.crashdata.CollectionArbiter;
import app.crashfiles.CrashFileStore;

public final class SessionsSubscriber {
    public final CollectionArbiter arbiter;
    public final CrashFileStore fileStore;
    public volatile String sessionId;

    public SessionsSubscriber(CollectionArbiter arbiter, CrashFileStore fileStore) {
        this.arbiter = arbiter;
        this.fileStore = fileStore;
    }
}
