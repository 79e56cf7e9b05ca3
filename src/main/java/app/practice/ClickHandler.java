/*
 * Routes taps on the practice screen to PracticeFragment, with one listener per control chosen by
 * the action code. Every branch reads and writes the fragment's fields directly. Guards on
 * requestInFlight, pendingAnswer and checkSessionOwner stop a tap from acting twice or on a
 * session the fragment no longer owns. Submitting stores a PendingStudyAnswer before calling
 * submitPendingAnswer, and the default branch decides where to go after an answer.
 */
package app.practice;

import app.toast.MessageToaster;

import app.analytics.AnswerBuffer;
import app.analytics.LiveDataCallback;
import app.api.callback.HomeRepository;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.PendingStudyAnswer;
import com.fenlenor.android.view.activity.ExamActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final PracticeFragment fragment;

    public ClickHandler(PracticeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PracticeFragment fragment = this.fragment;

        switch (action) {
            case 0:
                // Feedback taps are ignored while a request is outstanding, and do nothing if
                // feedbackAction is unset.
                if (!fragment.requestInFlight) {
                    if (fragment.feedbackAction != null) {
                        fragment.feedbackAction.run();
                    }

                }
                break;
            case 1:
                int opt = fragment.selectedIndex;
                // The selected index must fall inside the question's option list, and no answer
                // may be pending, graded or already recorded; if any check fails, the tap is
                // dropped silently.
                if (
                        opt < 0 ||
                                fragment.heartsBlocked ||
                                !fragment.checkSessionOwner() ||
                                fragment.requestInFlight ||
                                fragment.pendingAnswer != null ||
                                fragment.lastResult != null ||
                                fragment.recordedWithoutGrade ||
                                fragment.question == null ||
                                fragment.question.options == null ||
                                opt >= fragment.question.options.size()
                ) {
                    break;
                }

                fragment.disableOptions();

                // Clearing the selection means a repeat tap fails the opt < 0 guard at once.
                fragment.selectedIndex = -1;

                fragment.showSubmitting();

                Button[] btns = new Button[]{fragment.binding.optionButton1, fragment.binding.optionButton2, fragment.binding.optionButton3, fragment.binding.optionButton4};
                // There are only four option buttons, so an option at index 4 or above is still
                // submitted but is not highlighted.
                if (opt < btns.length) {

                    btns[opt].setBackground(
                            fragment.getResources().getDrawable(2131230989)
                    );

                    btns[opt].setTextColor(
                            fragment.getResources().getColor(2131099687)
                    );

                }

                String optionKey = fragment.question.options.get(opt).key;
                long timeTaken = SystemClock.elapsedRealtime() - fragment.startedAt;
                String qId = fragment.question.question_id;
                // Negative durations are clamped to 0; for example, startedAt 5000 with now at
                // 4800 gives -200, which is reported as 0.
                long safeTime = Math.max(0L, timeTaken);

                AnswerBuffer tracker = fragment.selectionTracker;
                ArrayList sourceList = (ArrayList) tracker.entries;
                // Copying the tracker's entries fixes the selection history at submit time, so
                // later additions to the tracker do not change this answer.
                List safeList = Collections.unmodifiableList(new ArrayList<>(sourceList));

                // The pending answer is stored before submitPendingAnswer, which reads it, and its
                // presence makes the guards above reject further taps.
                fragment.pendingAnswer = new PendingStudyAnswer(qId, optionKey, opt, safeTime, safeList);
                fragment.fromRecovery = false;
                fragment.homeDecisionPending = false;
                fragment.selectedOption = opt;

                fragment.submitPendingAnswer();
                break;
            case 2:
                fragment.requireActivity().finish();
                break;
            case 3:
                // A hint needs a session and a question. The response comes back through LiveData
                // observed with the view lifecycle owner, and FragmentObserver action 2 renders
                // it.
                if (fragment.checkSessionOwner() && fragment.session != null && fragment.question != null) {
                    MutableLiveData liveData = new MutableLiveData();
                    liveData.observe(fragment.getViewLifecycleOwner(), new FragmentObserver(fragment, 2));

                    HomeRepository repository = fragment.repository;
                    String sessionId = fragment.session.practice_session_id;
                    String questionId = fragment.question.question_id;

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("question_id", questionId);
                    // Hints are always requested at level 1.
                    map.put("hint_level", 1);

                    repository.api.requestPracticeHint(sessionId, map).enqueue(new LiveDataCallback(liveData));
                }
                break;
            case 4:
                if (fragment.checkSessionOwner() && fragment.question != null) {
                    String reportId = fragment.question.reportableQuestionId();
                    // The report context is spaced_review in review mode and practice otherwise;
                    // without a session, a null session id is passed.
                    String mode = fragment.reviewMode ? "spaced_review" : "practice";
                    String sessId = fragment.session != null ? fragment.session.practice_session_id : null;

                    AppUtils.openQuestionReport(fragment, mode, reportId, sessId);
                }
                break;
            default:
                // Moving on after an answer is blocked while a request or an unsent answer
                // remains.
                if (fragment.checkSessionOwner() && !fragment.requestInFlight && fragment.pendingAnswer == null) {
                    // A finished session closes the screen in review mode and otherwise opens
                    // SessionLoadingFragment with the session id. For an unfinished session, a
                    // correctStreak of exactly 3 or 6 shows an interstitial screen; any other
                    // streak, such as 4, goes straight to showNextQuestion.
                    if (fragment.sessionComplete) {
                        if (fragment.reviewMode) {
                            Context ctx = fragment.requireContext();
                            new MessageToaster(ctx, "مرورت تمام شد 🎉", 0, 4).show();
                            fragment.requireActivity().finish();
                        } else {
                            ExamActivity activity = (ExamActivity) fragment.requireActivity();
                            String sessionId = fragment.session.practice_session_id;
                            SessionLoadingFragment loadingFrag = new SessionLoadingFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("session_id", sessionId);
                            loadingFrag.setArguments(bundle);

                            activity.showFragment(loadingFrag, true);
                        }
                    } else if (fragment.correctStreak == 3) {
                        ((ExamActivity) fragment.requireActivity()).showFragment(new LoadingFragment(), true);
                    } else if (fragment.correctStreak == 6) {
                        ((ExamActivity) fragment.requireActivity()).showFragment(new SplashFragment(), true);
                    } else {
                        fragment.showNextQuestion();
                    }
                }
                break;
        }
    }
}
