// Stand-in for Firebase Crashlytics (not served on Maven Central): IdManager; FORBIDDEN_CHARS are stripped
// from device fields before they go into a request.
package app.crashcore;

import android.content.Context;

import app.crashdata.CollectionArbiter;
import app.installations.InstallationIds;

public final class InstallIds {
    public static final String FORBIDDEN_CHARS = "[^\\p{Alnum}]";
    public final Context context;
    public final String packageName;
    public final InstallationIds installations;
    public final CollectionArbiter arbiter;

    public InstallIds(Context context, String packageName, InstallationIds installations, CollectionArbiter arbiter) {
        this.context = context;
        this.packageName = packageName;
        this.installations = installations;
        this.arbiter = arbiter;
    }

    /** The package that installed this app, or null when unknown. */
    public String installerPackage() {
        return context.getPackageManager().getInstallerPackageName(packageName);
    }
}
