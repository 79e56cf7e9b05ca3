/*
 * Routes clicks from the study screen's views to the shared StudyFragment, with the action code
 * fixed at construction choosing the behaviour. Each case reads and changes the fragment's fields
 * directly: the binding, the current question and step, the request flags and the pending answer.
 * The answer case records the choice, saves a recovery snapshot on the store's executor and hands
 * the outcome to PracticeResultConsumer mode 1, which compares it against the createCount captured
 * here. Other cases page through worked examples, advance steps behind an optional delayed
 * celebration, or request hints and lessons whose replies arrive through LiveData observers.
 */
package app.practice;

import app.dispatch.TaskRunnable;

import app.api.callback.HomeRepository;

import app.analytics.LiveDataCallback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.data.RecoveryTask;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.model.StudyRecovery;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.PendingStudyAnswer;
import com.fenlenor.android.util.StudyNextUtils;
import com.fenlenor.android.util.Telemetry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class PracticeClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 7 each have their own case, and any other value falls to the default case, which
     * opens the question report.
     */
    public final int action;
    public final StudyFragment fragment;

    public PracticeClickListener(StudyFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        final StudyFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // A null binding means the view is gone, so nothing is shown. nextStep is cleared
                // before showStep, so a second click cannot show the same deferred step again.
                if (fragment.binding != null) {
                    fragment.binding.errorLayout.setVisibility(View.GONE);
                    final StudyModels.Step nextStep;
                    nextStep= fragment.nextStep;
                    fragment.nextStep= null;
                    if (nextStep != null) {
                        fragment.showStep(nextStep);
                    }
                }
                return;
            case 1:
                
                // Cases 1 and 5 behave the same.
                fragment.onExitRequested();
                return;
            case 2:
                
                final int selected = fragment.pendingOptionIndex;
                // The click is ignored unless an option is chosen, hearts do not block, the
                // fragment is active, nothing is in flight or pending, and the index fits the
                // option list. Because of short-circuiting, ensureActive runs only when the
                // earlier checks pass.
                if (selected >= 0
                        && !fragment.heartsBlocked
                        && fragment.ensureActive()
                        && !fragment.requestInFlight
                        && fragment.pendingAnswer == null
                        && fragment.currentQuestion != null
                        && fragment.currentQuestion.options != null
                        && selected < fragment.currentQuestion.options.size()) {
                    fragment.disableAnswerButtons();
                    fragment.pendingOptionIndex = -1;
                    fragment.showLoadingButton();
                    // selected indexes this four-button array, so a question is expected to carry
                    // at most four options.
                    final Button[] buttons = new Button[4];
                    buttons[0] = fragment.binding.option1Button;
                    buttons[1] = fragment.binding.option2Button;
                    buttons[2] = fragment.binding.option3Button;
                    buttons[3] = fragment.binding.option4Button;
                    // The chosen button is marked with fixed drawable and colour resources while
                    // the answer is processed.
                    buttons[selected].setBackground(
                            fragment.getResources().getDrawable(2131230989));
                    buttons[selected].setTextColor(fragment.getResources().getColor(2131099687));
                    final String selectedKey = fragment.currentQuestion.options.get(selected).key;
                    // Time is measured on the elapsedRealtime clock, which does not jump when the
                    // wall clock changes. For example, a start at 10000 and a click at 13500 gives
                    // 3500 ms. The raw value is stored on the fragment and clamped to zero only
                    // inside the pending answer.
                    final long elapsedMs =
                            SystemClock.elapsedRealtime() - fragment.questionStartedAt;
                    fragment.answerElapsedMs = elapsedMs;
                    final StudyModels.Step step;
                    step = fragment.currentStep;
                    // The step's concept and subject keys are preferred, and the question's topic
                    // and subject keys are used when no step is current.
                    Telemetry.reportEvent(
                            "learning_answer_submitted",
                            Telemetry.mapOf(
                                    "concept_key",
                                    step != null ? step.concept_key : fragment.currentQuestion.topic_key,
                                    "subject_key",
                                    step != null ? step.subject_key : fragment.currentQuestion.subject_key,
                                    "question_id",
                                    fragment.currentQuestion.question_id,
                                    "answer_type",
                                    "single_choice",
                                    "elapsed_ms",
                                    elapsedMs));
                    // The buffer entries are copied into a new list and wrapped read-only, so
                    // later changes to answerBuffer do not change what gets submitted.
                    fragment.pendingAnswer =
                            new PendingStudyAnswer(
                                    fragment.currentQuestion.question_id,
                                    selectedKey,
                                    selected,
                                    Math.max(0L, elapsedMs),
                                    Collections.unmodifiableList(
                                            new ArrayList<>(
                                                    (ArrayList) fragment.answerBuffer.entries)));
                    // This stays false until the save callback reports success and sets it to
                    // true.
                    fragment.pendingRestored = false;
                    fragment.revealedOptionIndex = selected;
                    // While this is true, the guard above and case 4 refuse further actions, until
                    // PracticeResultConsumer clears it.
                    fragment.requestInFlight = true;
                    fragment.showLoadingButton();
                    // The current createCount is captured so the save callback can ignore a result
                    // that arrives after the fragment has moved to a newer count.
                    final int requestId = fragment.createCount;
                    // Save the pending answer on the device before it is sent.
                    final StudyRecovery recovery = fragment.buildRecovery();
                    // Mode 1 takes the Boolean result of the save. It shows a retry prompt on
                    // failure and calls submitPendingAnswer on success.
                    final PracticeResultConsumer onSaved =
                            new PracticeResultConsumer(requestId, 1, fragment);
                    final RecoveryTask saveTask =
                            new RecoveryTask(fragment.sOwnerStore, recovery, onSaved);
                    ((ExecutorService) fragment.sOwnerStore.executor).execute(saveTask);
                }
                return;
            case 3:
                // A hearts block stops every other handling of the click and shows the wallet in
                // the no-hearts prompt.
                if (StudyNextUtils.isBlockedByHearts(fragment.revealedNext)) {
                    fragment.showNoHearts(fragment.revealedNext.wallet);
                    return;
                }
                final StudyModels.Step step = fragment.currentStep;
                // Worked examples advance one page per click until the last page, then complete.
                // With 3 pages, indexes 0 and 1 advance and index 2 completes. A null page list
                // counts as 0, so count - 1 is -1 and the example completes at once.
                if (step != null
                        && "worked_example".equals(step.type)
                        && step.worked_example != null) {
                    final int count =
                            step.worked_example.steps != null ? step.worked_example.steps.size() : 0;
                    final int exampleIndex = fragment.exampleIndex;
                    if (exampleIndex < count - 1) {
                        fragment.exampleIndex = exampleIndex + 1;
                        fragment.showWorkedExample();
                        return;
                    }
                    fragment.completeWorkedExample();
                    return;
                }
                // With no following step, the click exits instead of advancing.
                if (fragment.nextStep == null) {
                    fragment.onExitRequested();
                    return;
                }
                // The celebration is consumed once, because both fields are cleared. The next
                // click goes straight to narration.
                final String animation = fragment.celebrationAnimation;
                if (animation != null) {
                    final String message = fragment.celebrationText;
                    fragment.celebrationAnimation = null;
                    fragment.celebrationText = null;
                    // onDone is PracticeRunnable mode 0, which calls showNarration, the same step
                    // taken directly at the end when there is no celebration.
                    PracticeRunnable onDone = new PracticeRunnable(fragment, 0);
                    fragment.binding.titleText.setText(message);
                    fragment.binding.contentLayout.setVisibility(View.VISIBLE);
                    fragment.binding.successAnimation.setAnimation(animation);
                    fragment.binding.successAnimation.setRepeatCount(0);
                    fragment.binding.successAnimation.playAnimation();
                    fragment.binding.titleText.setVisibility(View.VISIBLE);
                    fragment.binding.titleText.startAnimation(
                            AnimationUtils.loadAnimation(
                                    fragment.requireContext(), com.fenlenor.android.R.anim.shake));
                    // Move on once the celebration has been shown.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(
                                    new TaskRunnable(fragment, 11, onDone),
                                    2200L);
                    return;
                }
                fragment.showNarration();
                return;
            case 4:
                // The feedback action runs only while no request is in flight, so it cannot
                // overlap a pending submission.
                if (!fragment.requestInFlight && fragment.feedbackAction != null) {
                    fragment.feedbackAction.run();
                }
                return;
            case 5:
                
                fragment.onExitRequested();
                return;
            case 6:
                
                if (fragment.ensureActive()
                        && fragment.sessionId != null
                        && fragment.currentQuestion != null) {
                    // The button stays disabled until the reply arrives. StudyResultObserver mode
                    // 5 handles that reply and is bound to the view lifecycle, so it stops
                    // observing when the view is destroyed.
                    fragment.binding.questionActionButton.setEnabled(false);
                    final MutableLiveData hintLiveData;
                    hintLiveData = new MutableLiveData();
                    hintLiveData.observe(fragment.getViewLifecycleOwner(), new StudyResultObserver(fragment, 5));
                    final HomeRepository apiService;
                    apiService= fragment.homeRepository;
                    final String sessionId = fragment.sessionId;
                    final int hintLevel = fragment.questionAttempt;
                    final HashMap<String, Object> body = new HashMap<>();
                    // The hint level sent is the fragment's current questionAttempt value.
                    body.put("hint_level", hintLevel);
                    apiService.api.requestStudyHint(sessionId, body)
                            .enqueue(new LiveDataCallback(hintLiveData));
                }
                return;
            case 7:
                
                if (fragment.ensureActive()
                        && fragment.currentStep != null
                        && fragment.currentStep.concept_key != null) {
                    // The lesson for the current concept is requested with both optional arguments
                    // null, and StudyResultObserver mode 4 receives the result.
                    fragment.binding.revealActionButton.setEnabled(false);
                    final MutableLiveData feedbackLiveData;
                    feedbackLiveData = new MutableLiveData();
                    feedbackLiveData.observe(fragment.getViewLifecycleOwner(), new StudyResultObserver(fragment, 4));
                    final HomeRepository apiService;
                    apiService= fragment.homeRepository;
                    final String conceptKey = fragment.currentStep.concept_key;
                    apiService.api.getConceptLesson(conceptKey, null, null)
                            .enqueue(new LiveDataCallback(feedbackLiveData));
                }
                return;
            default:
                
                // The report needs an active fragment and a current question. sessionId is passed
                // as it stands, even when null.
                if (fragment.ensureActive() && fragment.currentQuestion != null) {
                    AppUtils.openQuestionReport(
                            fragment, "study",
                            fragment.currentQuestion.reportableQuestionId(),
                            fragment.sessionId);
                }
                return;
        }
    }
}
