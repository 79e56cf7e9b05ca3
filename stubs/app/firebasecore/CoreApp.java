// Stand-in for FirebaseApp (firebase-common, not in the build): the app context and its options.
package app.firebasecore;

import android.content.Context;

public final class CoreApp {
    public final Context context;
    public final Options options;
    public boolean deleted;

    public CoreApp(Context context, String appId) {
        this.context = context;
        this.options = new Options(appId);
    }

    /** Fails once the app was deleted, as FirebaseApp does. */
    public void ensureActive() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public static final class Options {
        public final String appId;

        public Options(String appId) {
            this.appId = appId;
        }
    }
}
