// Stand-in for Firebase Crashlytics (not served on Maven Central): its file store under the app's files
// dir; the second form is a session's metadata folder inside it.
package app.crashfiles;

import android.content.Context;

import app.crashworkers.CrashWorkers;

import java.io.File;

public final class CrashFileStore {
    public final Object rootDir;
    public final String sessionId;

    public CrashFileStore(Context context) {
        File dir = new File(context.getFilesDir(), ".crashlytics.v3");
        dir.mkdirs();
        this.rootDir = dir;
        this.sessionId = null;
    }

    public CrashFileStore(String sessionId, CrashFileStore parent, CrashWorkers workers) {
        File dir = new File((File) parent.rootDir, sessionId);
        dir.mkdirs();
        this.rootDir = dir;
        this.sessionId = sessionId;
    }
}
