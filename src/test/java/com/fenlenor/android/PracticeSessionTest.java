package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.practice.PracticeFragment;
import app.practice.StudyFragment;

import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.StudyRecapActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Study session: opened as the home card opens it, each question the server sends is answered
 * through the option and submit buttons; the server keeps the answers and the recap shows them with
 * each concept's mastery before and after.
 * Review (the home's open_review): the due items, answered right, leave the server's due list.
 * Without hearts the server refuses the session: no question is shown and no answer is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeSessionTest extends StandInTest {

    @Test
    public void studySessionIsAnsweredAndEndsOnTheRecap() throws Exception {
        ApiStub.User user = signIn("09120004002", "سینا", "مرادی");
        String concept = ApiStub.QUESTIONS.get(0).concept;

        // As HomeFragment.openStudy opens it for the card's concept.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
                .putExtra("mode", "study").putExtra("topic_key", concept);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        ApiStub.Run[] run = new ApiStub.Run[1];
        awaitMain(() -> (run[0] = studyRun(user)) != null);

        Intent[] started = new Intent[1];
        for (int step = 0; step < 40 && started[0] == null; step++) {
            View option = exam.findViewById(R.id.study_option1_button);
            app.practice.StudyFragment study = (app.practice.StudyFragment) exam.getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);
            View submit = exam.findViewById(R.id.study_submit_button);
            View next = exam.findViewById(R.id.study_next_button);
            awaitMain(() -> (started[0] = shadowOf(exam).getNextStartedActivity()) != null
                    || shown(exam, R.id.study_question_container) && option.isClickable() && !exam.findViewById(R.id.study_submit_spinner).isShown()
                    || shown(exam, R.id.study_continue_container) && next.isEnabled()
                    || shown(exam, R.id.study_narration_panel));
            if (started[0] != null) break;
            if (shown(exam, R.id.study_narration_panel)) {
                // The narration before a new concept: its continue button.
                exam.findViewById(R.id.study_action_button).performClick();
            } else if (shown(exam, R.id.study_question_container) && option.isClickable()) {
                int answeredBefore = run[0].correct + run[0].wrong;
                // The right option, as the server keys it.
                String correct = null;
                for (ApiStub.Question q : ApiStub.QUESTIONS) if (q.id.equals(study.currentQuestion.question_id)) correct = q.correct;
                int pick = 0;
                while (!study.currentQuestion.options.get(pick).key.equals(correct)) pick++;
                exam.findViewById(new int[] {R.id.study_option1_button, R.id.study_option2_button, R.id.study_option3_button,
                        R.id.study_option4_button}[pick]).performClick();
                submit.performClick();
                awaitMain(() -> run[0].correct + run[0].wrong > answeredBefore);
            } else {
                next.performClick();
                awaitMain(() -> (started[0] = shadowOf(exam).getNextStartedActivity()) != null
                        || !shown(exam, R.id.study_continue_container) || shown(exam, R.id.study_narration_panel));
            }
        }
        assertEquals(StudyRecapActivity.class.getName(), started[0].getComponent().getClassName());
        // The server's side: every question of the session was answered.
        assertEquals(run[0].questions.size(), run[0].correct + run[0].wrong);
        assertEquals("completed", run[0].status);

        StudyRecapActivity recap = Robolectric.buildActivity(StudyRecapActivity.class, started[0]).setup().get();
        java.util.List<String> texts = StartProgram.visibleTexts(recap.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(StudyRecapActivity.toPersianDigits(run[0].correct) + " درست"));
        // Each question was of its own concept, answered right once: from 1/2 to 2/3 (at most four rows).
        assertEquals(Math.min(4, run[0].questions.size()), recap.binding.conceptsContainer.getChildCount());
        View row = recap.binding.conceptsContainer.getChildAt(0);
        assertEquals("۵۰", ((android.widget.TextView) row.findViewById(R.id.tvBefore)).getText().toString());
        assertEquals("۶۷٪", ((android.widget.TextView) row.findViewById(R.id.tvAfter)).getText().toString());
    }

    @Test
    public void reviewAnswersClearTheDueItems() throws Exception {
        ApiStub.User user = signIn("09120004005", "مهسا", "صالحی");
        user.reviewDue.add("q101");
        user.reviewDue.add("q102");

        // As HomeFragment.openReview opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("mode", "review");
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        PracticeFragment review = (PracticeFragment) exam.getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);
        int[] options = {R.id.practice_option_button1, R.id.practice_option_button2, R.id.practice_option_button3, R.id.practice_option_button4};
        for (int answered = 0; answered < 2; answered++) {
            awaitMain(() -> review.question != null && shown(exam, R.id.practice_question_container)
                    && exam.findViewById(R.id.practice_option_button1).isClickable() && !shown(exam, R.id.practice_result_container));
            // The right option, as the server keys it.
            String correct = null;
            for (ApiStub.Question question : ApiStub.QUESTIONS) {
                if (review.question.question_id.endsWith(question.id)) correct = question.correct;
            }
            int index = 0;
            while (!review.question.options.get(index).key.equals(correct)) index++;
            exam.findViewById(options[index]).performClick();
            exam.findViewById(R.id.practice_action_button).performClick();
            awaitMain(() -> shown(exam, R.id.practice_result_container) && review.pendingAnswer == null);
            exam.findViewById(R.id.practice_primary_button).performClick();
        }
        // Both items were answered right, so the server has nothing left due; the screen closes.
        assertTrue(user.reviewDue.isEmpty());
        assertTrue(exam.isFinishing());
    }

    @Test
    public void withoutHeartsTheSessionShowsNoQuestion() throws Exception {
        ApiStub.User user = signIn("09120004006", "رضا", "امینی");
        user.hearts = 0;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("mode", "study");
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        StudyFragment study = (StudyFragment) exam.getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);
        awaitMain(() -> study.heartsBlocked);
        assertFalse(shown(exam, R.id.study_question_container));
        exam.findViewById(R.id.study_option1_button).performClick();
        exam.findViewById(R.id.study_submit_button).performClick();
        // Time for a request, had one gone out.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ApiStub.Run run = studyRun(user);
        assertEquals(0, run.correct + run.wrong);
    }

    static boolean shown(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    static ApiStub.Run studyRun(ApiStub.User user) {
        synchronized (StubServers.api) {
            for (ApiStub.Run run : StubServers.api.runs.values()) {
                if (run.userId.equals(user.id) && "study".equals(run.kind)) return run;
            }
        }
        return null;
    }
}
