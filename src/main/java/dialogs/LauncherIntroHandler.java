/*
 * Writes the shown flag first, so the intro counts as answered on every path, and then sets the
 * icon through LauncherIdentityManager with a source string and a time.
 */
package dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.util.LauncherIdentityManager;

import dialog.StudyActionListener;

/**
 * Takes the answer of the "launcher_intro" dialog: the intro counts as answered whatever the
 * choice, a chosen icon key other than "default" becomes the launcher icon, anything else opts out.
 */
public final class LauncherIntroHandler implements StudyActionListener {
    public final Context context;

    public LauncherIntroHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onAction(CacheHelper result) {
        // extra must be a String or null, or the cast throws ClassCastException.
        String iconKey = (String) result.extra;
        SharedPreferences prefs = context.getSharedPreferences("launcher_identity", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("intro_shown", true).apply();
        // Example: key "default", no key, or value "cancelled" with any key all take the opt-out
        // branch; a key such as "night" with any other value activates that key.
        if (iconKey != null && !"default".equals(iconKey) && !"cancelled".equals(result.value)) {
            LauncherIdentityManager.setActiveIcon(context, iconKey, "launcher_intro", System.currentTimeMillis());
        } else {
            // The opt-out passes 0 as its time, while the intro branch passes the current time.
            LauncherIdentityManager.setActiveIcon(context, "default", "user_opted_out", 0L);
        }
    }
}
