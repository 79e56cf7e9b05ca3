/*
 * Drives the placement test from a freshly signed-up user through to its result and then to home.
 * The loop waits on either the question index moving past the last one answered or the result
 * panel appearing. Each time, it looks the current question up in the stub's question bank and
 * clicks the button whose option key is the correct one. After the loop, the stub user's concept
 * stats and the on-screen summary and subject rows are checked. The finish button is then expected
 * to start MainActivity.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.PlacementActivity;
import com.fenlenor.stub.ApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Placement: the test a new student gets after signup, answered to its summary, then home. */
@RunWith(RobolectricTestRunner.class)
public class PlacementTest extends StandInTest {

    @Test
    public void answeredTestShowsTheLevelAndGoesHome() throws Exception {
        ApiStub.User me = signIn("09120005001", "مینا", "حسینی");
        // As signup opens it once the code is verified.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlacementActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // These flags reproduce how the activity is opened after signup; setup() brings it up to
        // resumed.
        PlacementActivity test = Robolectric.buildActivity(PlacementActivity.class, intent).setup().get();

        // shown keeps the index of the last question answered, starting at 0 before any answer.
        int shown = 0;
        while (true) {
            // seen is an effectively final copy that the lambda below can capture, because shown
            // changes on each pass.
            int seen = shown;
            // Waiting for the index to pass seen, and not just for a question to appear, stops the
            // loop from answering the same question twice before the next one loads.
            LoginTest.awaitMain(() -> test.questionIndex > seen
                    || test.binding.resultScroll.getVisibility() == View.VISIBLE);
            // The result panel appearing is the only way out of the loop; answering never stops on
            // its own.
            if (test.binding.resultScroll.getVisibility() == View.VISIBLE) break;
            shown = test.questionIndex;
            // Every answer right: the option whose key the bank holds as correct.
            String correct = null;
            // The test scans the whole bank and keeps the last matching entry's correct key; if no
            // entry matches, correct stays null.
            for (ApiStub.Question q : ApiStub.QUESTIONS) if (q.id.equals(test.questionId)) correct = q.correct;
            // With a null or unknown key, indexOf returns -1 and the array access then throws,
            // which fails the test.
            int pick = java.util.Arrays.asList(test.optionKeys).indexOf(correct);
            test.optionButtons[pick].performClick();
        }

        // After five questions the index last seen was 5, which shows the test had five questions.
        assertEquals(5, shown);
        int answered = 0;
        // Index 1 of each concept's stats array is summed as the number of answers recorded; five
        // answers give 5.
        for (int[] stats : me.conceptStats.values()) answered += stats[1];
        assertEquals(5, answered);
        // Five of five puts the student at the top level ("قوی").
        assertTrue(test.binding.summaryText.getText().toString().contains("\u0642\u0648\u06cc"));
        // The five questions are of math and physics: a row for each.
        assertEquals(2, test.binding.subjectList.getChildCount());

        test.binding.finishButton.performClick();
        // The finish click is expected to start MainActivity, taken here from the recorded
        // intents.
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
