// Stand-in for Firebase Messaging's ProxyNotificationInitializer under its obfuscated name
// (package-private in the served messaging jar): lets Play services post this app's notifications,
// or stops it.
package w4;

import android.app.NotificationManager;
import android.os.Build;

public final class o_2 {
    private o_2() {
    }

    public static void a(NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= 29) manager.setNotificationDelegate("com.google.android.gms");
    }

    public static void c(NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= 29) manager.setNotificationDelegate(null);
    }
}
