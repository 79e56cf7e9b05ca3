/*
 * Turns each incoming FCM message into a system notification, and re-registers the device when FCM
 * issues a new token. onMessageReceived first finds a title and body in the notification payload
 * or the data map. It then parses optional rich_options JSON, picks a channel and builds a tap
 * intent to MainActivity carrying the deep link, notification id and type. Color, group, badge,
 * images and actions are layered onto one NotificationCompat.Builder before it is posted. A single
 * time-derived request code serves as the notification id, the content intent's code and, offset
 * per action, the action intents' codes.
 */
package com.fenlenor.android.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BaseBundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Map;

import com.google.android.gms.internal.measurement.L1_2;
import dialogs.DialogHub;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.fenlenor.android.R;
import com.fenlenor.android.view.activity.MainActivity;

import io.sentry.android.core.SentryLogcatAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.session.StudentSession;

/**
 * FCM handler that renders incoming push messages as notifications.
 *
 * <p>Optional rich options (channel, color, grouping, badge count, large icon,
 * hero image and up to three actions) arrive as a JSON string under the
 * {@code rich_options} data key.</p>
 */
public class FenlenorMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FenlenorMessaging";

    /**
     * Nothing is posted only when neither a title nor a body is found; bad JSON, a bad color, null
     * images or a missing permission each degrade the card instead of throwing.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // The message id may sit under either of two extra keys and is used only in the debug log.
        BaseBundle bundle = message.toIntent().getExtras();
        String messageId = bundle.getString("google.message_id");
        if (messageId == null) messageId = bundle.getString("message_id");
        Log.d(TAG, "FCM message received id=" + messageId + " from=" + bundle.getString("from"));
        // Build the data payload once: string entries without the transport's own keys.
        Map<String, String> d = message.getData();
        String title = null;
        String body = null;
        if (message.getNotification() != null) {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        }
        // Each field falls back on its own: a payload title can be paired with a body taken from
        // the data map.
        if (title == null) {
            title = (String) d.get("title");
        }
        if (body == null) {
            body = (String) d.get("body");
        }
        String deepLink = (String) d.get("deep_link");
        // A body-only message still renders with the fixed fallback title set below, while a
        // title-only message renders with null content text.
        if (title == null && body == null) {
            SentryLogcatAdapter.w(TAG, "FCM message ignored because title and body are empty");
            return;
        }

        // Additive rich options. Absence => the plain card.
        JSONObject opts = null;
        // A malformed JSON string is logged and leaves opts null, so the message still renders as
        // the plain card.
        try {
            String raw = (String) d.get("rich_options");
            if (raw != null) opts = new JSONObject(raw);
        } catch (Exception e) {
            SentryLogcatAdapter.w(TAG, "invalid rich notification options", e);
        }
        final String notificationId = (String) d.get("notification_id");
        final String typeKey = (String) d.get("type");

        L1_2.k(this);
        String channelId;
        // Example: channel "urgent" gives fenlenor_urgent_v1, "silent" gives fenlenor_silent_v1
        // through the later override, and any other value or a missing key gives
        // fenlenor_reminders.
        if (opts != null && "urgent".equals(opts.optString("channel"))) {
            channelId = "fenlenor_urgent_v1";
        } else {
            channelId = "fenlenor_reminders";
        }
        // "silent" overrides; an unknown channel falls back to the base reminder channel.
        if (opts != null && "silent".equals(opts.optString("channel"))) {
            channelId = "fenlenor_silent_v1";
        }

        // Content PendingIntent (tap anywhere on the notification).
        Intent contentIntent = new Intent(this, MainActivity.class);
        // NEW_TASK is required to start an activity from a service; SINGLE_TOP with CLEAR_TOP lets
        // an existing MainActivity receive the extras instead of a new copy being stacked.
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Empty strings are not attached, so the receiving activity sees them as absent.
        if (deepLink != null && !deepLink.isEmpty()) contentIntent.putExtra("deep_link", deepLink);
        if (notificationId != null && !notificationId.isEmpty()) contentIntent.putExtra("notification_id", notificationId);
        if (typeKey != null && !typeKey.isEmpty()) contentIntent.putExtra("type", typeKey);
        // Masking clears the sign bit, so the code is never negative. Because it is also the
        // notification id, each message posts a new notification rather than replacing the last
        // one.
        final int requestCode = (int) (System.currentTimeMillis() & 0x7fffffff);
        // FLAG_UPDATE_CURRENT overwrites the extras of a matching PendingIntent with the same
        // request code, which is why each intent gets its own code.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, requestCode, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setSmallIcon(R.drawable.ic_stat_fenlenor);
        builder.setContentTitle(title != null ? title : "مروراتو");
        builder.setContentText(body);
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(body);
        builder.setStyle(textStyle);
        builder.setAutoCancel(true);
        // High priority.
        builder.setPriority(1);
        builder.setContentIntent(pendingIntent);

        if (opts != null) {
            // Accent color, tolerant of a malformed value.
            String c = opts.optString("color", "");
            // Color.parseColor throws IllegalArgumentException on an unparseable string such as
            // "#12"; the card then keeps the default color.
            try { if (!c.isEmpty()) builder.setColor(Color.parseColor(c)); } catch (IllegalArgumentException ignored) { }
            // Notifications sharing a group key are grouped together.
            String g = opts.optString("group_key", "");
            // The prefix keeps server keys in their own namespace, so "news" becomes group
            // "fenlenor_news".
            if (!g.isEmpty()) builder.setGroup("fenlenor_" + g);
            // Server-driven badge count, never negative.
            if (opts.has("badge_count")) {
                // optInt yields 0 for a value it cannot read as a number; -3 becomes 0 and 5 stays
                // 5.
                builder.setNumber(Math.max(0, opts.optInt("badge_count", 0)));
            }
            // Large icon (supplementary; a failed fetch leaves it out).
            Bitmap large = L1_2.g(opts.optString("large_icon_url", ""));
            // A missing key passes an empty string to L1_2.g; a null result leaves the large icon
            // unset.
            if (large != null) builder.setLargeIcon(large);
            // Hero image.
            Bitmap hero = L1_2.g(opts.optString("image_url", ""));
            if (hero != null) {
                NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
                // Bitmap-backed icon.
                pictureStyle.bigPicture(hero);
                // Passing null hides the large icon while the notification is expanded.
                pictureStyle.bigLargeIcon(null);
                pictureStyle.setSummaryText(body);
                // This replaces the BigTextStyle set earlier, so the body moves into the summary
                // line under the picture.
                builder.setStyle(pictureStyle);
            }
            // Actions (at most 3, each with a label and a deep link).
            JSONArray acts = opts.optJSONArray("actions");
            if (acts != null) {
                // The cap counts array slots, not added actions: with four entries where entry 1
                // lacks a label, only entries 0 and 2 are added and entry 3 is never read.
                for (int i = 0; i < Math.min(3, acts.length()); i++) {
                    JSONObject a = acts.optJSONObject(i);
                    if (a == null) continue;
                    String label = a.optString("label", "");
                    String target = a.optString("deep_link", "");
                    if (label.isEmpty() || target.isEmpty()) continue;
                    // notification_action falls back to "action" when the entry has no key.
                    Intent actionIntent = new Intent(this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("deep_link", target)
                            .putExtra("notification_action", a.optString("key", "action"));
                    if (notificationId != null && !notificationId.isEmpty())
                        actionIntent.putExtra("notification_id", notificationId);
                    if (typeKey != null && !typeKey.isEmpty())
                        actionIntent.putExtra("type", typeKey);
                    // Offsets start at 1 so no action shares the content intent's code, and each
                    // action keeps its own extras.
                    PendingIntent ap = PendingIntent.getActivity(
                            this, requestCode + i + 1, actionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Icon 0 means the action has no icon.
                    builder.addAction(0, label, ap);
                }
            }
        }

        try {
            // A SecurityException is caught so a denied notification permission ends the method
            // quietly.
            NotificationManagerCompat.from(this).notify(requestCode, builder.build());
        } catch (SecurityException ignored) {
            // A missing notification permission is tolerated; never crash here.
        }
        Log.d(TAG, "notification rendered");
    }

    @Override
    public final void onNewToken(String token) {
        // FCM rotated the registration token. Re-register only when a session exists.
        Log.d(TAG, "FCM issued a new token");
        Context ctx = getApplicationContext();
        // The empty-token check comes before the session lookup, so an unusable token never
        // triggers registration.
        if (token == null || token.isEmpty()) return;
        String sessionToken = StudentSession.getToken(ctx);
        if (sessionToken == null || sessionToken.isEmpty()) return;
        DialogHub.registerDeviceToken(ctx, token);
    }
}
