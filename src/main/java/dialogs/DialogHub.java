/*
 * Builds one registration request per token. syncDeviceRegistration asks Firebase for the current
 * token asynchronously and hands it to registerDeviceToken, which can also be called directly with
 * a fresh token. The body holds the token, a fixed platform string and the current notification
 * permission, and it goes out through HomeRepository's api with a SilentCallback.
 */
package dialogs;

import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.api.callback.HomeRepository;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import net.SilentCallback;

/** Keeps the server's record of this device (push token, notification permission) current. */
public final class DialogHub {
    private DialogHub() {}

    /**
     * Sends the push token with whether notifications are allowed now. Without Firebase set up
     * there is no token, and nothing is sent.
     */
    public static void syncDeviceRegistration(Context context) {
        // The application context keeps the asynchronous success listener from holding an
        // activity.
        final Context appContext = context.getApplicationContext();
        try {
            // The token arrives later, on success only; no failure listener is added, so a failed
            // task sends nothing.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> registerDeviceToken(appContext, token));
        } catch (IllegalStateException | NoClassDefFoundError e) {
            // No default Firebase app, or (in this build, where firebase-messaging comes without
            // firebase-common) no Firebase classes at all: either way there is no token.
            Log.w("DeviceRegistration", "no Firebase app, push token not registered", e);
        }
    }

    /**
     * Sends the token given (the one FCM hands to onNewToken, or the one asked for above) with the
     * platform and whether notifications are allowed now.
     */
    public static void registerDeviceToken(Context context, String token) {
        // A null or empty token returns without any request.
        if (token == null || token.isEmpty()) return;
        final Context appContext = context.getApplicationContext();
        HashMap<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("platform", "android");
        // Read at send time, so each call reports whether notifications are allowed right now.
        body.put("notifications_enabled", NotificationManagerCompat.from(appContext).areNotificationsEnabled());
        // A new HomeRepository is created per call, and enqueue runs the request in the
        // background, so this method returns at once.
        new HomeRepository(appContext).api.registerDeviceToken(body).enqueue(new SilentCallback(381));
    }
}
