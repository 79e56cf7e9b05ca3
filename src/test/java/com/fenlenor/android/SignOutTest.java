/*
 * Signs in, opens MainActivity and selects the drawer's sign-out item, then waits until
 * SubmitFragment is the shown page. Tapping its button must start WelcomeActivity as a new task
 * with the old one cleared, drop the token from the stub's token table, empty the token saved on
 * the phone and finish the main activity.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.session.StudentSession;
import app.submit.SubmitFragment;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.WelcomeActivity;
import com.fenlenor.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-out: the drawer's sign-out page ends the session on the server and on the phone, then opens the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest extends StandInTest {

    @Test
    public void signOutEndsTheSessionAndOpensWelcome() throws Exception {
        signIn("09120007021", "رضا", "امینی");
        // The token is read before signing out so that its removal on the server can be checked
        // afterwards.
        String token = StudentSession.getToken(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the drawer's last item calls it (DuoMenuView).
        main.selectDrawerItem(7);
        SubmitFragment[] page = new SubmitFragment[1];
        awaitMain(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container_mobile_layer);
            page[0] = f instanceof SubmitFragment ? (SubmitFragment) f : null;
            return page[0] != null && page[0].binding != null;
        });
        // Clears activities started during setup, so the next one read is the one the sign-out
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        page[0].binding.submitButton.performClick();
        Intent[] started = new Intent[1];
        awaitMain(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WelcomeActivity.class.getName(), started[0].getComponent().getClassName());
        // Masking to the two flags requires both: welcome starts a new task and the old back stack
        // is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started[0].getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse(StubServers.api.tokens.containsKey(token));
        assertEquals(true, TextUtils.isEmpty(StudentSession.getToken(RuntimeEnvironment.getApplication())));
        assertEquals(true, main.isFinishing());
    }
}
