package com.fenlenor.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import com.fenlenor.android.view.activity.OtherPersonProfileActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Follow: a classmate's profile, opened by student id, and its follow button. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends StandInTest {

    @Test
    public void followButtonFollowsTheClassmate() throws Exception {
        ApiStub.User me = signIn("09120000002", "مریم", "احمدی");
        String pair = me.id + ">2002";
        assertFalse(StubServers.api.follows.contains(pair));

        // As the app opens it: an int "student_id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonProfileActivity.class);
        intent.putExtra("student_id", 2002);
        OtherPersonProfileActivity profile =
                Robolectric.buildActivity(OtherPersonProfileActivity.class, intent).setup().get();
        View follow = profile.findViewById(R.id.profileFollowButton);
        // The profile has loaded once the content replaces the loading animation.
        LoginTest.awaitMain(() -> profile.findViewById(R.id.profileScroll).getVisibility() == View.VISIBLE);

        follow.performClick();
        LoginTest.awaitMain(() -> StubServers.api.follows.contains(pair) && follow.isEnabled());
        assertTrue(StubServers.api.follows.contains(pair));
    }
}
