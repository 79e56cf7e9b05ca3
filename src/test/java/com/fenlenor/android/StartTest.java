/*
 * Runs the whole start through StartProgram.run and checks where routing lands. With no saved
 * session the app ends on WelcomeActivity. With a session whose token StubServers.api issued, it
 * ends on MainActivity, which by then has rendered a card, hidden its splash overlay and consumed
 * the one-time referral notice.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.WelcomeActivity;
import com.fenlenor.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: MyApp, then the splash routes by the saved session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInTest {

    @Test
    public void loggedOutStartEndsOnWelcome() throws Exception {
        // The empty link sends a launcher intent, null skips the splash screenshot, and 10000 ms
        // is the quiet span allowed.
        Activity shown = StartProgram.run("", 10000, null);
        assertEquals(WelcomeActivity.class, shown.getClass());
    }

    @Test
    public void savedSessionStartEndsOnMain() throws Exception {
        // A session the server knows: a registered student and the token it issued.
        StartProgram.saveSession(StubServers.api.issueToken(StubServers.api.addUser("09120000001", "سارا", "رضایی")));
        // The outcome that signup leaves for the main screen to tell once.
        RuntimeEnvironment.getApplication().getSharedPreferences("StudentPrefs", 0).edit()
                .putString("signup_referral_notice", "accepted").commit();
        Activity shown = StartProgram.run("", 10000, null);
        assertEquals(MainActivity.class, shown.getClass());
        // Once the home has rendered its card, the splash overlay is gone and the notice is told.
        assertTrue(((ViewGroup) shown.findViewById(R.id.card_container)).getChildCount() > 0);
        // splashView is read straight off MainActivity, so that field must stay reachable from
        // this package.
        assertEquals(View.GONE, ((MainActivity) shown).splashView.getVisibility());
        // A null read means the key has been removed from StudentPrefs after the main screen
        // showed the notice.
        assertNull(shown.getSharedPreferences("StudentPrefs", 0).getString("signup_referral_notice", null));
    }
}
