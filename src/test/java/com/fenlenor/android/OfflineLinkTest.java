/*
 * Opens the offline page through its deep link and presses its review button. The test checks two
 * things: the button starts the offline review activity, and the page sits on the main activity's
 * fragment back stack. openLink fills the one-slot array with the MainActivity hosting the page,
 * so the test can inspect what that activity started and its back stack.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.OfflineReviewActivity;

import offline.OfflineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline page: a fenlenor://offline link shows it, and its button opens the review of the saved questions. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLinkTest extends StandInTest {

    @Test
    public void offlineLinkOffersTheSavedQuestionsReview() throws Exception {
        signIn("09120007031", "لیلا", "کاظمی");
        MainActivity[] shown = new MainActivity[1];
        // The predicate waits for the fragment's view to exist, since the button is looked up from
        // that view next.
        OfflineFragment page = openLink("fenlenor://offline", OfflineFragment.class, shown, offline -> offline.getView() != null);
        MainActivity main = shown[0];

        page.getView().findViewById(R.id.offline_review_button).performClick();
        // Robolectric records started intents instead of launching them, so the next one taken
        // from the shadow is the one the click produced.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OfflineReviewActivity.class.getName(), started.getComponent().getClassName());
        // The page stays on the back stack, so back returns to what was shown before it.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
