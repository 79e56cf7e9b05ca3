package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Feed: the drawer's messages entry shows the classmates' messages, and congratulating one likes it on
 * the server; the student's unread notices show there too and are marked read once seen, and a
 * notice's link opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends StandInTest {

    @Test
    public void congratulatingAMessageLikesItOnTheServer() throws Exception {
        ApiStub.User me = signIn("09120009021", "آرش", "توکلی");
        // The classmate's streak message, the feed's one plain message.
        ApiStub.FeedItem message = null;
        for (ApiStub.FeedItem item : StubServers.api.feed) if ("achievement".equals(item.type)) message = item;

        View root = openMessages();
        // The message is the oldest of three; the student scrolls down to it.
        RecyclerView[] list = new RecyclerView[1];
        awaitMain(() -> (list[0] = root.findViewById(R.id.content_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 3);
        list[0].scrollToPosition(2);
        awaitMain(() -> find(root, "تبریک بگو") != null);
        assertTrue(StartProgram.visibleTexts(root).contains(message.title));

        find(root, "تبریک بگو").performClick();
        ApiStub.FeedItem liked = message;
        awaitMain(() -> liked.likers.contains(me.id));
        // The row keeps the like the server confirmed.
        awaitMain(() -> find(root, "تبریک گفتی") != null);
    }

    @Test
    public void openingTheMessagesShowsTheUnreadNoticeAndMarksItRead() throws Exception {
        ApiStub.User me = signIn("09120009022", "آرش", "توکلی");
        Map<String, Object> notice = new HashMap<>();
        notice.put("notification_id", "ntf_9022");
        notice.put("type", "streak_reminder");
        notice.put("title", "زنجیره‌ات را نگه دار");
        notice.put("body", "امروز هنوز درس نخوانده‌ای");
        notice.put("published_at", java.time.Instant.now().toString());
        notice.put("is_read", false);
        me.notifications.add(notice);

        View root = openMessages();
        awaitMain(() -> StartProgram.visibleTexts(root).contains("زنجیره‌ات را نگه دار"));
        // Seen on the page, it is marked read on the server.
        awaitMain(() -> Boolean.TRUE.equals(notice.get("is_read")));
    }

    @Test
    public void aNewFollowerNoticeOpensTheirProfile() throws Exception {
        ApiStub.User me = signIn("09120009023", "آرش", "توکلی");
        // Sara (2001) follows the student; the server's notice links to her profile.
        StubServers.api.handle("POST", "friend/follow/" + me.id, new HashMap<>(), null, new HashMap<>(), new HashMap<>(),
                StubServers.api.issueToken(StubServers.api.users.get("2001")));

        View root = openMessages();
        awaitMain(() -> find(root, "دنبال‌کننده جدید") != null);
        View row = find(root, "دنبال‌کننده جدید");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        android.content.Intent[] started = new android.content.Intent[1];
        awaitMain(() -> (started[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(com.fenlenor.android.view.activity.OtherPersonProfileActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(2001, started[0].getIntExtra("student_id", 0));
    }

    /** Opens the messages page as the drawer's fourth option (desk_menu order) does. */
    static View openMessages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        ListView options = root.findViewWithTag("options");
        awaitMain(() -> options.getAdapter() != null && options.getAdapter().getCount() > 3);
        options.performItemClick(null, 3, 3);
        return root;
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
