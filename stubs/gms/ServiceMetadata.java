// Stand-in for Firebase Messaging's Metadata of Google Play services (not served): the installed
// services version and whether the IID service is there. Without Play services both are 0.
package gms;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ServiceMetadata {
    public final Context context;

    public ServiceMetadata(Context context) {
        this.context = context;
    }

    public int versionCode() {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 0 when the instance id service is missing. */
    public int availability() {
        return versionCode() == 0 ? 0 : 1;
    }
}
