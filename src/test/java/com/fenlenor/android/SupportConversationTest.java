/*
 * Seeds StubServers.api with one ticket, tkt_1, owned by the signed-in user and holding a user
 * message and an admin answer, then opens SupportConversationActivity on it the way the tickets
 * list does. After the existing answer shows, a reply with spaces around it is typed and sent. The
 * test waits for the trimmed text to appear in the list, then checks the server's message list,
 * the cleared input and the re-enabled send button.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fenlenor.android.view.activity.SupportConversationActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Support: a reply typed in an open ticket's conversation reaches the server and shows there. */
@RunWith(RobolectricTestRunner.class)
public class SupportConversationTest extends StandInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void replyReachesTheTicketAndShows() throws Exception {
        ApiStub.User user = signIn("09120003101", "رضا", "نوری");
        // A ticket filed earlier (SupportTicketTest files one through the app), with support's answer.
        List<Object> messages = ApiStub.l(
                ApiStub.m("message_id", "tm_1", "sender_type", "user", "body", "کد تأیید نمی‌رسد", "created_at", ApiStub.now(), "attachments", ApiStub.l()),
                ApiStub.m("message_id", "tm_2", "sender_type", "admin", "body", "شماره را دوباره وارد کنید", "created_at", ApiStub.now(), "attachments", ApiStub.l()));
        // The messages go into a new ArrayList so the server side can append the reply;
        // message_count 2 matches the two seeded entries.
        StubServers.api.tickets.put("tkt_1", ApiStub.m("ticket_id", "tkt_1", "subject", "ورود به حساب", "category", "account",
                "status", "waiting_user", "created_at", ApiStub.now(), "last_activity_at", ApiStub.now(), "message_count", 2,
                "messages", new java.util.ArrayList<>(messages)));
        // Ownership is kept apart from the ticket map, keyed by the same ticket id.
        StubServers.api.ticketOwners.put("tkt_1", user.id);

        // As the tickets list (ClickHandler kind 10) opens it: the ticket id as an extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportConversationActivity.class)
                .putExtra("ticket_id", "tkt_1");
        SupportConversationActivity chat = Robolectric.buildActivity(SupportConversationActivity.class, intent).setup().get();
        awaitMain(() -> StartProgram.visibleTexts(chat.binding.messageList).contains("شماره را دوباره وارد کنید"));
        assertEquals("ورود به حساب", chat.binding.subjectText.getText().toString());

        ((EditText) chat.binding.messageInput).setText("  باز هم نرسید  ");
        // The spaces around the typed text test trimming: both the shown row and the stored body
        // must be the text without them.
        chat.binding.sendButton.performClick();
        awaitMain(() -> StartProgram.visibleTexts(chat.binding.messageList).contains("باز هم نرسید"));

        List<Map<String, Object>> held = (List<Map<String, Object>>) StubServers.api.tickets.get("tkt_1").get("messages");
        // Three messages: the two seeded ones plus the reply, appended last at index 2.
        assertEquals(3, held.size());
        assertEquals("باز هم نرسید", held.get(2).get("body"));
        assertEquals("", ((EditText) chat.binding.messageInput).getText().toString());
        // The send button must be enabled again once the reply is stored.
        assertTrue(chat.binding.sendButton.isEnabled());
    }
}
