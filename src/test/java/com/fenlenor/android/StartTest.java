package com.fenlenor.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.WelcomeActivity;
import com.fenlenor.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MyApp, then the splash routes by the saved session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInTest {

    @Test
    public void loggedOutStartEndsOnWelcome() throws Exception {
        Activity shown = StartProgram.run("", 10000, null);
        assertEquals(WelcomeActivity.class, shown.getClass());
    }

    @Test
    public void savedSessionStartEndsOnMain() throws Exception {
        // A session the server knows: a registered student and the token it issued.
        StartProgram.saveSession(StubServers.api.issueToken(StubServers.api.addUser("09120000001", "سارا", "رضایی")));
        Activity shown = StartProgram.run("", 10000, null);
        assertEquals(MainActivity.class, shown.getClass());
    }
}
