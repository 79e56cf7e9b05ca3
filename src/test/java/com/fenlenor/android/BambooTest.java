/*
 * Robolectric test that sets a four-day streak on a stubbed signed-in user, opens the streak
 * screen, and checks the reward card before and after claiming. awaitMain waits for the given
 * condition, since the stub's responses reach the views asynchronously.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenlenor.android.view.activity.BambooActivity;
import com.fenlenor.stub.ApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bamboo (streak): the server's streak and its reached reward, which the claim button collects. */
@RunWith(RobolectricTestRunner.class)
public class BambooTest extends StandInTest {

    @Test
    public void reachedStreakRewardIsClaimed() throws Exception {
        // signIn returns the stub's user record, whose fields the test edits directly before the
        // screen loads.
        ApiStub.User user = signIn("09120004004", "هستی", "کریمی");
        // Streak, longest streak and last activity are set before the activity is built, so its
        // first load already reflects them.
        user.streak = 4;
        user.longestStreak = 4;
        user.lastActivityOn = ApiStub.day(System.currentTimeMillis());
        // Heart count saved before the claim to check that it rises by exactly one.
        int hearts = user.hearts;

        // As the home card's open_streak action opens it: a plain intent.
        BambooActivity bamboo = Robolectric.buildActivity(BambooActivity.class).setup().get();
        TextView count = bamboo.findViewById(R.id.bambooStreakCount);
        View claim = bamboo.findViewById(R.id.bambooClaim);
        // Waits until the server's streak is drawn and the claim button is shown before reading
        // any labels.
        awaitMain(() -> "4".equals(count.getText().toString()) && claim.isShown());
        // The 3-day reward is reached and not yet taken: one heart.
        assertEquals("1 قلب جایزه", ((TextView) bamboo.findViewById(R.id.bambooRewardTitle)).getText().toString());
        assertEquals("هدف بعدی: بامبویی 7 روزه", ((TextView) bamboo.findViewById(R.id.bambooNextGoalLabel)).getText().toString());

        // The claim goes to the stub server, and the button hides once it has succeeded.
        claim.performClick();
        awaitMain(() -> !claim.isShown());
        // The 3-day milestone is now in the user's claimed set, and one heart was added to the
        // stub record.
        assertTrue(user.claimedStreakRewards.contains(3));
        assertEquals(hearts + 1, user.hearts);
        // The success message must be the most recent toast shown.
        assertEquals("جایزه‌ات را گرفتی 🎉", ShadowToast.getTextOfLatestToast());
        // Redrawn from the server's detail: the next reward, 7 days, is locked.
        assertEquals("2 قلب جایزه", ((TextView) bamboo.findViewById(R.id.bambooRewardTitle)).getText().toString());
    }
}
