// Stand-in for FirebaseApp (firebase-common is not served): the app's context, name and options.
package appcore;

import android.content.Context;

public final class AppHandle {
    public final Context context;
    public final String name;
    public final Options options;
    private boolean deleted;

    public AppHandle(Context context, String name, Options options) {
        this.context = context;
        this.name = name;
        this.options = options;
    }

    /** Throws once the app was deleted. */
    public void ensureActive() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    public void delete() {
        deleted = true;
    }

    /** Stand-in for FirebaseOptions: the app id. */
    public static final class Options {
        public final String appId;

        public Options(String appId) {
            this.appId = appId;
        }
    }
}
