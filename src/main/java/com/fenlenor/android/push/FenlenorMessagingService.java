package com.fenlenor.android.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BaseBundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import collection.ArrayBackedMap;
import collection.BaseArrayMap;

import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.gms.internal.measurement.h2_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.fenlenor.android.R;
import com.fenlenor.android.view.activity.MainActivity;

import io.sentry.android.core.N_2;

import org.json.JSONArray;
import org.json.JSONObject;

import messaging.PushMessage;

import notification.LongTextStyle;
import notification.NotificationAction;
import notification.NotificationBuilder;
import notification.NotificationPoster;
import notification.PictureStyle;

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
     * Entry point for each incoming message. It returns without posting when neither the
     * notification block nor the data map supplies a title or body.
     */
    @Override
    public final void c(PushMessage message) {
        BaseBundle bundle = message.bundle;
        // The message id is used only for logging, so a null from both keys is tolerated.
        String messageId = bundle.getString("google.message_id");
        if (messageId == null) messageId = bundle.getString("message_id");
        Log.d(TAG, "FCM message received id=" + messageId + " from=" + bundle.getString("from"));
        // Build the data payload once: string entries without the transport's own keys.
        if (message.data == null) {
            // Only String values are kept, and transport keys ("google.", "gcm." prefixes, "from",
            // "message_type", "collapse_key") are dropped so they cannot shadow app keys such as
            // "type". The result is cached on the message, so a second call reuses it.
            ArrayBackedMap collected = new ArrayBackedMap(0);
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        collected.put(key, (String) value);
                    }
                }
            }
            message.data = collected;
        }
        BaseArrayMap d = message.data;
        String title = null;
        String body = null;
        if (message.getNotification() != null) {
            title = (String) message.getNotification().title;
            body = (String) message.getNotification().body;
        }
        // The notification block wins; data keys fill only the fields it leaves null.
        if (title == null) {
            title = (String) d.get("title");
        }
        if (body == null) {
            body = (String) d.get("body");
        }
        String deepLink = (String) d.get("deep_link");
        if (title == null && body == null) {
            N_2.k(TAG, "FCM message ignored because title and body are empty");
            return;
        }

        // Additive rich options. Absence => the plain card.
        JSONObject opts = null;
        // A malformed rich_options string is logged and treated as absent, so the plain card is
        // still posted.
        try {
            String raw = (String) d.get("rich_options");
            if (raw != null) opts = new JSONObject(raw);
        } catch (Exception e) {
            N_2.l(TAG, "invalid rich notification options", e);
        }
        final String notificationId = (String) d.get("notification_id");
        final String typeKey = (String) d.get("type");

        L1_2.k(this);
        String channelId;
        // Only "urgent" and "silent" select a dedicated channel. Any other value, or no options,
        // uses the reminder channel.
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
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new one,
        // so the extras arrive on the running instance.
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (deepLink != null && !deepLink.isEmpty()) contentIntent.putExtra("deep_link", deepLink);
        if (notificationId != null && !notificationId.isEmpty()) contentIntent.putExtra("notification_id", notificationId);
        if (typeKey != null && !typeKey.isEmpty()) contentIntent.putExtra("type", typeKey);
        // Masking the clock with 0x7fffffff keeps the id non-negative. It is both the
        // PendingIntent request code and the notification id, so two messages in the same
        // millisecond replace each other.
        final int requestCode = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, requestCode, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder builder = new NotificationBuilder(this, channelId);
        builder.notification.icon = R.drawable.ic_stat_fenlenor;
        // A null title falls back to the app name, because a body alone is enough to pass the
        // guard above.
        builder.contentTitle = NotificationBuilder.limitLength(title != null ? title : "مروراتو");
        builder.contentText = NotificationBuilder.limitLength(body);
        LongTextStyle textStyle = new LongTextStyle();
        textStyle.bigText = NotificationBuilder.limitLength(body);
        builder.setStyle(textStyle);
        builder.setAutoCancel(true);
        // High priority.
        builder.priority = 1;
        builder.contentIntent = pendingIntent;

        if (opts != null) {
            // Accent color, tolerant of a malformed value.
            String c = opts.optString("color", "");
            // parseColor throws IllegalArgumentException on an unknown format. The color is then
            // left unset rather than aborting the post.
            try { if (!c.isEmpty()) builder.color = Color.parseColor(c); } catch (IllegalArgumentException ignored) { }
            // Notifications sharing a group key are grouped together.
            String g = opts.optString("group_key", "");
            // The prefix keeps server group keys in their own namespace.
            if (!g.isEmpty()) builder.groupKey = "fenlenor_" + g;
            // Server-driven badge count, never negative.
            if (opts.has("badge_count")) {
                // A negative badge_count is clamped to 0, and a non-numeric value reads as 0.
                builder.number = Math.max(0, opts.optInt("badge_count", 0));
            }
            // Large icon (supplementary; a failed fetch leaves it out).
            Bitmap large = L1_2.g(opts.optString("large_icon_url", ""));
            if (large != null) builder.setLargeIcon(large);
            // Hero image.
            Bitmap hero = L1_2.g(opts.optString("image_url", ""));
            if (hero != null) {
                PictureStyle pictureStyle = new PictureStyle();
                // Bitmap-backed icon.
                IconCompat picture = new IconCompat(1);
                picture.b = hero;
                pictureStyle.picture = picture;
                // Setting bigLargeIcon to null with the "set" flag hides the large icon while
                // expanded, so the thumbnail does not repeat the hero image.
                pictureStyle.bigLargeIcon = null;
                pictureStyle.bigLargeIconSet = true;
                pictureStyle.summaryText = NotificationBuilder.limitLength(body);
                pictureStyle.summaryTextSet = true;
                builder.setStyle(pictureStyle);
            }
            // Actions (at most 3, each with a label and a deep link).
            JSONArray acts = opts.optJSONArray("actions");
            if (acts != null) {
                // Extra entries past the third are never read. Skipped invalid entries still count
                // toward the three.
                for (int i = 0; i < Math.min(3, acts.values.size()); i++) {
                    JSONObject a = acts.optJSONObject(i);
                    if (a == null) continue;
                    String label = a.optString("label", "");
                    String target = a.optString("deep_link", "");
                    // An action needs both a label and a deep link, otherwise it is dropped.
                    if (label.isEmpty() || target.isEmpty()) continue;
                    Intent actionIntent = new Intent(this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("deep_link", target)
                            .putExtra("notification_action", a.optString("key", "action"));
                    if (notificationId != null && !notificationId.isEmpty())
                        actionIntent.putExtra("notification_id", notificationId);
                    if (typeKey != null && !typeKey.isEmpty())
                        actionIntent.putExtra("type", typeKey);
                    // Each action gets a distinct request code (base + 1..3) so its PendingIntent
                    // is not merged with the content intent or with another action;
                    // FLAG_UPDATE_CURRENT would otherwise overwrite their extras.
                    PendingIntent ap = PendingIntent.getActivity(
                            this, requestCode + i + 1, actionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.actions.add(new NotificationAction(0, label, ap));
                }
            }
        }

        try {
            // Posting can throw SecurityException when notifications are not permitted.
            new NotificationPoster(this).notify(requestCode, builder.build());
        } catch (SecurityException ignored) {
            // A missing notification permission is tolerated; never crash here.
        }
        Log.d(TAG, "notification rendered");
    }

    @Override
    public final void d(String token) {
        // FCM rotated the registration token. Re-register only when a session exists.
        Log.d(TAG, "FCM issued a new token");
        Context ctx = getApplicationContext();
        if (token == null || token.isEmpty()) return;
        String sessionToken = StudentSession.getToken(ctx);
        if (sessionToken == null || sessionToken.isEmpty()) return;
        h2_2.y(ctx, token, null);
    }
}
