/*
 * Plays practice sessions against the stub server by clicking through ExamActivity's fragments.
 * The study test walks a small state machine: on each step it waits for a narration panel, an
 * answerable question, a continue panel or a started activity, and then acts on whichever showed
 * up. Review tests use answerRight, which looks up the right key in the stub's question bank by
 * question id, clicks that option, submits it, and waits for the result panel. Server-side checks
 * read the stub's runs and reports while holding the stub object's monitor, and they pick the
 * user's run by kind.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.practice.LoadingFragment;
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
 * A review with a streak interlude goes on in its one session; a question reported from study
 * reaches the server with its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeSessionTest extends StandInTest {

    @Test
    public void studySessionIsAnsweredAndEndsOnTheRecap() throws Exception {
        ApiStub.User user = signIn("09120004002", "سینا", "مرادی");
        // The first bank question's concept becomes the topic, so the session is built around
        // known questions.
        String concept = ApiStub.QUESTIONS.get(0).concept;

        // As HomeFragment.openStudy opens it for the card's concept.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
                .putExtra("mode", "study").putExtra("topic_key", concept);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        ApiStub.Run[] run = new ApiStub.Run[1];
        // The assignment inside the condition keeps the run once the stub has created it, which
        // only happens after the session has started.
        awaitMain(() -> (run[0] = studyRun(user)) != null);

        Intent[] started = new Intent[1];
        // The 40-step cap makes a stuck screen fail the test instead of looping forever; the loop
        // also ends as soon as an activity has been started.
        for (int step = 0; step < 40 && started[0] == null; step++) {
            View option = exam.findViewById(R.id.study_option1_button);
            app.practice.StudyFragment study = (app.practice.StudyFragment) exam.getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);
            View submit = exam.findViewById(R.id.study_submit_button);
            View next = exam.findViewById(R.id.study_next_button);
            // Four outcomes end the wait: an activity has started; a question is answerable,
            // meaning options are clickable and no submit spinner shows; the continue panel is
            // ready; or the narration panel is up.
            awaitMain(() -> (started[0] = shadowOf(exam).getNextStartedActivity()) != null
                    || shown(exam, R.id.study_question_container) && option.isClickable() && !exam.findViewById(R.id.study_submit_spinner).isShown()
                    || shown(exam, R.id.study_continue_container) && next.isEnabled()
                    || shown(exam, R.id.study_narration_panel));
            if (started[0] != null) break;
            if (shown(exam, R.id.study_narration_panel)) {
                // The narration before a new concept: its continue button.
                exam.findViewById(R.id.study_action_button).performClick();
            } else if (shown(exam, R.id.study_question_container) && option.isClickable()) {
                // The stub's count of correct plus wrong answers before submitting lets the test
                // wait for this particular answer to reach the server.
                int answeredBefore = run[0].correct + run[0].wrong;
                // The right option, as the server keys it.
                String correct = null;
                for (ApiStub.Question q : ApiStub.QUESTIONS) if (q.id.equals(study.currentQuestion.question_id)) correct = q.correct;
                int pick = 0;
                while (!study.currentQuestion.options.get(pick).key.equals(correct)) pick++;
                // Option positions 0 to 3 map to the four option buttons in order.
                exam.findViewById(new int[] {R.id.study_option1_button, R.id.study_option2_button, R.id.study_option3_button,
                        R.id.study_option4_button}[pick]).performClick();
                submit.performClick();
                awaitMain(() -> run[0].correct + run[0].wrong > answeredBefore);
            } else {
                next.performClick();
                // After Next, the test waits until the continue panel has gone, narration has
                // shown, or the recap has started, so the next step does not click the old panel
                // again.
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
        // The recap shows the correct count in Persian digits followed by "درست"; the message
        // prints the whole text list if the check fails.
        assertTrue(texts.toString(), texts.contains(StudyRecapActivity.toPersianDigits(run[0].correct) + " درست"));
        // Each question was of its own concept, answered right once: from 1/2 to 2/3 (at most four rows).
        assertEquals(Math.min(4, run[0].questions.size()), recap.binding.conceptsContainer.getChildCount());
        View row = recap.binding.conceptsContainer.getChildAt(0);
        assertEquals("۵۰", ((android.widget.TextView) row.findViewById(R.id.tvBefore)).getText().toString());
        // One right answer moves a concept from 1 of 2 (50) to 2 of 3, which is 66.7 rounded to 67
        // and shown with a percent sign.
        assertEquals("۶۷٪", ((android.widget.TextView) row.findViewById(R.id.tvAfter)).getText().toString());
    }

    @Test
    public void reviewAnswersClearTheDueItems() throws Exception {
        ApiStub.User user = signIn("09120004005", "مهسا", "صالحی");
        // Two bank question ids are put on the user's due list before the review loads, so the
        // session is built from them.
        user.reviewDue.add("q101");
        user.reviewDue.add("q102");

        // As HomeFragment.openReview opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("mode", "review");
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        PracticeFragment review = (PracticeFragment) exam.getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);
        for (int answered = 0; answered < 2; answered++) {
            answerRight(exam, review);
            // The primary button moves on once the result is shown; after the last item it closes
            // the screen.
            exam.findViewById(R.id.practice_primary_button).performClick();
        }
        // Both items were answered right, so the server has nothing left due; the screen closes.
        assertTrue(user.reviewDue.isEmpty());
        assertTrue(exam.isFinishing());
    }

    @Test
    public void withoutHeartsTheSessionShowsNoQuestion() throws Exception {
        ApiStub.User user = signIn("09120004006", "رضا", "امینی");
        // Zero hearts makes the stub refuse to start the session.
        user.hearts = 0;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("mode", "study");
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        StudyFragment study = (StudyFragment) exam.getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);
        // heartsBlocked is the fragment's flag for the refused session, and it is set once the
        // refusal has arrived.
        awaitMain(() -> study.heartsBlocked);
        assertFalse(shown(exam, R.id.study_question_container));
        // These clicks go to hidden controls; they must not send anything.
        exam.findViewById(R.id.study_option1_button).performClick();
        exam.findViewById(R.id.study_submit_button).performClick();
        // Time for a request, had one gone out.
        Thread.sleep(500);
        // Idling the main looper runs any work that was posted, so a request that was sent would
        // have counted by now.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ApiStub.Run run = studyRun(user);
        assertEquals(0, run.correct + run.wrong);
    }

    @Test
    public void aReviewGoesOnAfterItsStreakInterludeInOneSession() throws Exception {
        ApiStub.User user = signIn("09120004007", "نگار", "کریمی");
        // Five due items, taken from the first five bank questions, make the review five questions
        // long.
        for (int i = 0; i < 5; i++) user.reviewDue.add(ApiStub.QUESTIONS.get(i).id);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("mode", "review");
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        androidx.fragment.app.FragmentManager fragments = exam.getSupportFragmentManager();
        PracticeFragment review = (PracticeFragment) fragments.findFragmentById(R.id.examFragmentContainer);
        for (int answered = 0; answered < 3; answered++) {
            answerRight(exam, review);
            exam.findViewById(R.id.practice_primary_button).performClick();
        }
        // Three right in a row: the interlude stands in for the next question, then closes itself.
        awaitMain(() -> fragments.findFragmentById(R.id.examFragmentContainer) instanceof LoadingFragment);
        awaitMain(() -> fragments.findFragmentById(R.id.examFragmentContainer) == review);
        answerRight(exam, review);
        // The screen counts four answers of the session's five.
        assertEquals(80, ((android.widget.ProgressBar) exam.findViewById(R.id.practice_progress_bar)).getProgress());
        exam.findViewById(R.id.practice_primary_button).performClick();
        answerRight(exam, review);
        exam.findViewById(R.id.practice_primary_button).performClick();
        // The toast announces the end of the review, and the activity finishes.
        assertEquals("مرورت تمام شد 🎉", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(exam.isFinishing());

        // The server's side: one review session holds every answer, and it is over.
        java.util.List<ApiStub.Run> reviews = new java.util.ArrayList<>();
        // The stub's runs are read while holding the same monitor as the other server-side reads
        // in this class.
        synchronized (StubServers.api) {
            for (ApiStub.Run run : StubServers.api.runs.values()) {
                if (run.userId.equals(user.id) && "review".equals(run.kind)) reviews.add(run);
            }
        }
        // A single review run with all five answers right shows the interlude did not start a
        // second session.
        assertEquals(1, reviews.size());
        assertEquals(5, reviews.get(0).correct);
        assertEquals(0, reviews.get(0).wrong);
        assertEquals("completed", reviews.get(0).status);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQuestionReportedFromStudyReachesTheServer() throws Exception {
        ApiStub.User user = signIn("09120004008", "آرش", "نوری");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
                .putExtra("mode", "study").putExtra("topic_key", ApiStub.QUESTIONS.get(0).concept);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        StudyFragment study = (StudyFragment) exam.getSupportFragmentManager().findFragmentById(R.id.examFragmentContainer);
        // A concept may open with narration before its first question; the narration's action
        // button is pressed to get past it.
        awaitMain(() -> shown(exam, R.id.study_question_container) || shown(exam, R.id.study_narration_panel));
        if (shown(exam, R.id.study_narration_panel)) exam.findViewById(R.id.study_action_button).performClick();
        // The extra button on the question opens the report dialog as a child fragment tagged
        // "report_question".
        awaitMain(() -> study.currentQuestion != null && shown(exam, R.id.study_question_extra_button));
        exam.findViewById(R.id.study_question_extra_button).performClick();
        androidx.fragment.app.Fragment[] dialog = new androidx.fragment.app.Fragment[1];
        awaitMain(() -> (dialog[0] = study.getChildFragmentManager().findFragmentByTag("report_question")) != null
                && dialog[0].getView() != null);
        // When the fragment has its own Dialog window the views are looked for under that window's
        // decor view; otherwise the fragment's view is used.
        View root = ((androidx.fragment.app.DialogFragment) dialog[0]).getDialog() != null
                ? ((androidx.fragment.app.DialogFragment) dialog[0]).getDialog().getWindow().getDecorView() : dialog[0].getView();
        // The reason's row, then the send button, as the student taps them.
        CompetitionReviewTest.tap(CompetitionMatchTest.withText(root, study.getString(R.string.dialog_report_question_reason_wrong_answer_title)));
        CompetitionReviewTest.tap(CompetitionMatchTest.withText(root, study.getString(R.string.dialog_report_question_submit)));

        // A generic array can't be created directly, so a raw Map array is cast, which is why the
        // method suppresses unchecked warnings.
        java.util.Map<String, Object>[] report = new java.util.Map[1];
        awaitMain(() -> {
            synchronized (StubServers.api) {
                for (java.util.Map<String, Object> sent : StubServers.api.questionReports) {
                    // If the user has more than one report, the last matching one wins.
                    if (user.id.equals(sent.get("user_id"))) report[0] = sent;
                }
            }
            return report[0] != null;
        });
        // The report id comes from reportableQuestionId, so it need not equal the question_id
        // field itself.
        assertEquals(study.currentQuestion.reportableQuestionId(), report[0].get("question_id"));
        java.util.Map<String, Object> body = (java.util.Map<String, Object>) report[0].get("body");
        assertEquals("wrong_answer", body.get("reason_key"));
        assertEquals("study", body.get("surface"));
        // context_id carries the study session's id, which ties the report to the session.
        assertEquals(study.sessionId, body.get("context_id"));
    }

    /** Picks the review item's right option, as the server keys it, sends it and waits for its result. */
    static void answerRight(ExamActivity exam, PracticeFragment review) throws InterruptedException {
        // The question must be loaded and its first option clickable with no result panel showing,
        // which means the previous answer has been cleared.
        awaitMain(() -> review.question != null && shown(exam, R.id.practice_question_container)
                && exam.findViewById(R.id.practice_option_button1).isClickable() && !shown(exam, R.id.practice_result_container));
        String correct = null;
        for (ApiStub.Question question : ApiStub.QUESTIONS) {
            // Matching by suffix lets a review question id carry extra text before the bank id; if
            // several entries match, the last one wins.
            if (review.question.question_id.endsWith(question.id)) correct = question.correct;
        }
        int index = 0;
        while (!review.question.options.get(index).key.equals(correct)) index++;
        int[] options = {R.id.practice_option_button1, R.id.practice_option_button2, R.id.practice_option_button3, R.id.practice_option_button4};
        exam.findViewById(options[index]).performClick();
        exam.findViewById(R.id.practice_action_button).performClick();
        // The result panel alone isn't enough; the answer is only done once pendingAnswer has been
        // cleared.
        awaitMain(() -> shown(exam, R.id.practice_result_container) && review.pendingAnswer == null);
    }

    static boolean shown(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also needs every ancestor to be visible, and a missing view counts as not shown.
        return view != null && view.isShown();
    }

    /**
     * Returns the user's first study run found, or null if none exists yet; callers poll on this
     * null.
     */
    static ApiStub.Run studyRun(ApiStub.User user) {
        synchronized (StubServers.api) {
            for (ApiStub.Run run : StubServers.api.runs.values()) {
                if (run.userId.equals(user.id) && "study".equals(run.kind)) return run;
            }
        }
        return null;
    }
}
