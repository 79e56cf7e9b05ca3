// Stand-in for Firebase Crashlytics (not served on Maven Central): LogFileManager over the file store.
package app.logfiles;

import app.crashfiles.CrashFileStore;

public final class SessionLogFiles {
    public final CrashFileStore fileStore;

    public SessionLogFiles(CrashFileStore fileStore) {
        this.fileStore = fileStore;
    }
}
