/*
 * Drives the messaging service directly through Robolectric, with no real push connection, and
 * checks two paths. A rotated token handed to onNewToken reaches the signed-in student's record on
 * the stub server. A data message handed to onMessageReceived is posted through
 * NotificationManager. The second test reads the posted notification back from the shadow manager
 * and unwraps its pending intents to check the channel, the texts, the activity a tap opens and
 * the extras carried to it.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.fenlenor.android.push.FenlenorMessagingService;
import com.fenlenor.android.view.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.fenlenor.stub.ApiStub;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: a data message reaching the messaging service is posted as a notification that opens its
 * link; a token the push service rotates reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends StandInTest {

    @Test
    public void rotatedTokenIsRegisteredWithTheServer() throws Exception {
        ApiStub.User user = signIn("09120002301", "نیما", "رستمی");
        // create() runs the service's onCreate, so the callbacks below meet the service in the
        // state the system would give it.
        FenlenorMessagingService service = Robolectric.buildService(FenlenorMessagingService.class).create().get();
        service.onNewToken("tok-rotated-1");
        // Registration finishes asynchronously, so the main looper is run until the server's user
        // record lists the token.
        LoginTest.awaitMain(() -> user.deviceTokens.contains("tok-rotated-1"));
        assertTrue(user.deviceTokens.contains("tok-rotated-1"));
    }

    @Test
    public void dataMessageIsPostedAndOpensItsLink() {
        FenlenorMessagingService service = Robolectric.buildService(FenlenorMessagingService.class).create().get();
        // The message carries only data keys, so the title, body, link, id and the rich_options
        // JSON (channel "urgent", one action) must all be read from its data map.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setMessageId("m-1")
                .addData("title", "وقت مرور")
                .addData("body", "۳ سؤال منتظر مرور توست")
                .addData("deep_link", "fenlenor://review")
                .addData("notification_id", "n-7")
                .addData("rich_options", "{\"channel\":\"urgent\",\"actions\":[{\"label\":\"شروع\",\"deep_link\":\"fenlenor://next\",\"key\":\"start\"}]}")
                .build());

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The "urgent" channel named in rich_options is expected to resolve to this versioned
        // channel id.
        assertEquals("fenlenor_urgent_v1", notification.getChannelId());
        assertEquals("وقت مرور", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("۳ سؤال منتظر مرور توست", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the Intent inside the PendingIntent, so the tap target and its
        // extras are checked without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("fenlenor://review", open.getStringExtra("deep_link"));
        assertEquals("n-7", open.getStringExtra("notification_id"));
        assertEquals(1, notification.actions.length);
        // The action's intent carries the action's own deep_link from rich_options, not the
        // message's top-level link.
        assertEquals("fenlenor://next", shadowOf(notification.actions[0].actionIntent).getSavedIntent().getStringExtra("deep_link"));
    }
}
