// Stand-in for ComponentActivity's super.onBackPressed fallback (not reachable from outside).
package androidx.activity;

import android.app.Activity;

public final class j_2 {
    public final Activity activity;

    public j_2(Activity activity) {
        this.activity = activity;
    }

    /** The platform default: finish the activity. */
    public static void c(j_2 host) {
        // Always finishes; Activity.onBackPressed pops fragments first.
        host.activity.finishAfterTransition();
    }
}
