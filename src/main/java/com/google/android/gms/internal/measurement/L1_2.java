/*
 * Static notification helpers: k registers the push channels and g fetches a push image. g does
 * blocking network I/O and can wait up to both timeouts, so it belongs on a background thread.
 */
package com.google.android.gms.internal.measurement;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.fenlenor.android.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The app's notification helpers: its channels and the images that rich pushes show. */
public final class L1_2 {
    private L1_2() {}

    /**
     * Creates the three channels pushes are posted on (reminders, urgent, silent). Creating an
     * existing channel again only updates its name, so this runs on every start.
     */
    public static void k(Context context) {
        // Notification channels exist only from API 26, so on older versions nothing is done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // Notifications name their channel by these ids. Importance stays as it was at the first
        // creation, so a different importance takes effect only under a new id.
        manager.createNotificationChannel(new NotificationChannel("fenlenor_reminders",
                context.getString(R.string.notification_channel_reminders), NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel("fenlenor_urgent_v1",
                context.getString(R.string.notification_channel_urgent), NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(new NotificationChannel("fenlenor_silent_v1",
                context.getString(R.string.notification_channel_silent), NotificationManager.IMPORTANCE_LOW));
    }

    /** Downloads an image for a notification; a blank url or any failure gives null (no image). */
    public static Bitmap g(String url) {
        if (url == null || url.trim().isEmpty()) return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10 s; a stall then throws, and the catch turns
            // it into null.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            // try-with-resources closes the stream before the finally block disconnects.
            try (InputStream in = connection.getInputStream()) {
                // decodeStream itself returns null for data it cannot decode, which also means no
                // image.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on the success path, the failure path and the return from inside try alike.
            if (connection != null) connection.disconnect();
        }
    }
}
