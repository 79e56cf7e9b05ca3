/*
 * Supplies a data store file under firebaseSessions each time it is invoked: kind 0 gives the
 * session configs file and any other kind the session data file. Each path is built by
 * ViewFinder.dataStoreFile and passed to SessionDataStore.checkFile before being returned.
 */
package app.sessions;

import app.storage.ViewFinder;

import android.content.Context;

import java.io.File;

public final class SessionFileFactory implements app.functions.ThunkFunction {
    public final int kind;
    public final Context context;

    public SessionFileFactory(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                File file = ViewFinder.dataStoreFile(this.context, "firebaseSessions/sessionConfigsDataStore.data");
                SessionDataStore.checkFile(file);
                return file;
            }
            default: {
                File file = ViewFinder.dataStoreFile(this.context, "firebaseSessions/sessionDataStore.data");
                SessionDataStore.checkFile(file);
                return file;
            }
        }
    }
}
