/*
 * Starts and completes a study session on the stub for a signed-in student, then opens
 * MainActivity. It waits for the home card that asks about the session and taps its button. The
 * survey dialog is found in HomeFragment's child fragment manager under the "home_survey" tag, and
 * the test waits until that dialog holds a decision of status 3. It then gives two stars with a
 * reason and submits. The stub's satisfaction list is checked for the user, the rating and the
 * reason, and the run is checked as marked rated.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.HomeFragment;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.dialog.catalog.SatisfactionDialog;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The satisfaction survey: after a finished study session the home card asks how it was; its
 * button opens the survey with its stars, and a low rating with its reason reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SatisfactionSurveyTest extends StandInTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aLowRatingWithItsReasonReachesTheServer() throws Exception {
        ApiStub.User user = signIn("09120010001", "مینا", "جعفری");
        // One token serves both calls, so the session is started and completed for the same user.
        String token = StubServers.api.issueToken(user);
        // A study session begun and finished earlier, as ExamActivity runs it.
        StubServers.api.handle("POST", "learning/study/sessions", new HashMap<>(), "{}", new HashMap<>(), new HashMap<>(), token);
        // The run found for this user supplies the id used in the complete path.
        ApiStub.Run run = PracticeSessionTest.studyRun(user);
        StubServers.api.handle("POST", "learning/study/sessions/" + run.id + "/complete", new HashMap<>(), "{}",
                new HashMap<>(), new HashMap<>(), token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup cards = main.findViewById(R.id.card_container);
        // The card container fills after home loads, so this waits for a card titled with the
        // survey question.
        awaitMain(() -> cards.getChildCount() > 0
                && "این جلسه چطور بود؟".equals(((TextView) cards.findViewById(R.id.tv_title)).getText().toString()));
        cards.findViewById(R.id.btn_cta).performClick();

        HomeFragment home = null;
        // The survey is shown in HomeFragment's child fragment manager, so the home page is looked
        // up first.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        // Copied into a final local so the lambda below can read it.
        HomeFragment homeFragment = home;
        SatisfactionDialog[] survey = new SatisfactionDialog[1];
        awaitMain(() -> {
            Fragment shown = homeFragment.getChildFragmentManager().findFragmentByTag("home_survey");
            survey[0] = shown instanceof SatisfactionDialog ? (SatisfactionDialog) shown : null;
            // Ready for a rating once the server took the card's opening (status 3).
            return survey[0] != null && survey[0].ratingViews != null && survey[0].findDecision() != null
                    && survey[0].findDecision().status == 3;
        });
        // Two stars of five: below the server's threshold, so a reason is asked for.
        survey[0].ratingViews[1].performClick();
        survey[0].reasonInput.setText("سؤال‌ها خیلی سخت بود");
        survey[0].requireView().findViewById(R.id.moro_dialog_primary).performClick();

        // Each request the stub receives is kept with its user_id and parsed body, so the first
        // entry is this submission.
        awaitMain(() -> !StubServers.api.satisfaction.isEmpty());
        Map<String, Object> body = (Map<String, Object>) StubServers.api.satisfaction.get(0).get("body");
        assertEquals(user.id, StubServers.api.satisfaction.get(0).get("user_id"));
        assertEquals(2, ((Number) body.get("rating")).intValue());
        assertEquals("سؤال‌ها خیلی سخت بود", body.get("reason"));
        // The rated session is not offered for rating again.
        awaitMain(() -> run.rated);
    }
}
