/*
 * Runs the offline path end to end on one device. First it fakes a network with no internet and
 * caches one wrong practice answer in the local offline store. Then it opens the offline line,
 * which reports that answer, and follows its button into the review screen. There the right option
 * is picked, and the test checks that the cached row's review counters were updated and that the
 * summary closes the screen. Database reads and writes go through each repository's executor, so
 * the test submits to that same executor to wait for queued work and to read rows in order with
 * it.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.view.activity.OfflineLineActivity;
import com.fenlenor.android.view.activity.OfflineReviewActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Offline: the line the app opens when the connection drops, and the review of the saved answers. */
@RunWith(RobolectricTestRunner.class)
public class OfflineReviewTest extends StandInTest {

    @Test
    public void offlineLineOffersTheWrongAnswerAndTheReviewRecordsIt() throws Exception {
        ApiStub.User me = StubServers.api.addUser("09120000031", "سارا", "کریمی");
        // The session is saved directly instead of going through the login screen, so the offline
        // screens start out signed in.
        StartProgram.saveSession(StubServers.api.issueToken(me));
        // The device has a network without internet, as MainActivity sees it before opening the line.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A NetworkCapabilities with no capabilities set stands for a network that has no
        // internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());

        // A wrong practice answer, cached the way the practice screen caches it (b picked, a right).
        OfflineRepository practice = new OfflineRepository(RuntimeEnvironment.getApplication());
        PracticeModels.Question question = new PracticeModels.Question();
        question.question_id = "q-offline-1";
        question.stem = "حاصل ۲ + ۲ چند است؟";
        question.options = Arrays.asList(option("a", "۴"), option("b", "۵"));
        PracticeModels.AnswerDetail answer = new PracticeModels.AnswerDetail();
        answer.correct_option_key = "a";
        answer.is_correct = false;
        // Records option b as picked against a right answer of a, which marks the cached question
        // as answered wrong.
        practice.recordAnswer(question, answer, "b");
        // An empty task on the same executor only finishes after the earlier recordAnswer write,
        // so get() waits for that write to land.
        practice.executor.submit(() -> { }).get();

        // As MainStatusObserver opens it.
        Intent offline = new Intent(RuntimeEnvironment.getApplication(), OfflineLineActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // SINGLE_TOP matches the flag used when the activity is opened elsewhere; setup() runs the
        // activity through to resumed.
        OfflineLineActivity line = Robolectric.buildActivity(OfflineLineActivity.class, offline).setup().get();
        TextView message = line.findViewById(R.id.offline_status_text);
        // The status text only becomes visible once the count of wrong answers has been read,
        // which happens off the main thread.
        LoginTest.awaitMain(() -> message.getVisibility() == View.VISIBLE);
        // One cached wrong answer gives a count of one, and the message shows it as ۱.
        assertEquals("۱ سؤال اشتباه برای مرور داری", message.getText().toString());
        // With a wrong answer to review, the line stays open instead of finishing.
        assertFalse(line.isFinishing());

        line.findViewById(R.id.offline_action_button).performClick();
        Intent next = shadowOf(line).getNextStartedActivity();
        assertEquals(OfflineReviewActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is launched by hand, since Robolectric does not start activities by
        // itself.
        OfflineReviewActivity review = Robolectric.buildActivity(OfflineReviewActivity.class, next).setup().get();
        // The questions list stays null until the review has loaded from the local store.
        LoginTest.awaitMain(() -> review.questions != null);
        TextView progress = review.binding.progressLabel;
        assertEquals("سؤال ۱ از ۱", progress.getText().toString());

        // This time the right option.
        review.findViewById(R.id.review_option_a).performClick();
        // The query runs on the review repository's executor, so it comes after the answer write
        // that the click queued there.
        int[] reviewed = review.reviewRepository.executor.submit(() -> {
            try (Cursor row = practice.dao.database.query(
                    "SELECT timesReviewed, lastReviewCorrect FROM cached_questions WHERE questionId = ?",
                    new Object[] {"q-offline-1"})) {
                row.moveToFirst();
                // Column 0 is timesReviewed and column 1 is lastReviewCorrect, read as an int
                // where 1 means true.
                return new int[] {row.getInt(0), row.getInt(1)};
            }
        }).get();
        assertEquals(1, reviewed[0]);
        // The first review of this question gave one review, and it was answered right.
        assertEquals(1, reviewed[1]);

        // The answered question offers the way on; the last one ends in the summary.
        TextView onward = review.findViewById(R.id.review_secondary_button);
        assertTrue(onward.isShown());
        // The question was the last of one, so the onward button reads "پایان" rather than leading
        // to another question.
        assertEquals("پایان", onward.getText().toString());
        onward.performClick();
        TextView summary = review.findViewById(R.id.review_header);
        assertTrue(summary.isShown());
        // The summary counts one right answer out of one question, with a zero-width non-joiner
        // inside the Persian word.
        assertEquals("از ۱ سؤال، این\u200cبار ۱ تا را درست زدی. آفرین!", summary.getText().toString());
        review.findViewById(R.id.review_primary_button).performClick();
        // The summary's primary button finishes the activity.
        assertTrue(review.isFinishing());
    }

    /**
     * Builds a practice option with only its key and text set, which is all the offline cache
     * needs here.
     */
    private static PracticeModels.Option option(String key, String text) {
        PracticeModels.Option option = new PracticeModels.Option();
        option.key = key;
        option.text = text;
        return option;
    }
}
