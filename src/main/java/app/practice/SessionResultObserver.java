/*
 * LiveData observer for PracticeFragment request results, created with the session id it expects
 * back. Kind 0 handles a session load: it installs the returned session, restores the answered
 * count and progress bar, and shows the next question. Any other kind compares the returned
 * session with the fragment's pendingAnswer to decide whether to show the recorded state,
 * resubmit, or report a mismatch. Both kinds clear requestInFlight first, then stop when the view
 * is gone or checkSessionOwner fails.
 */
package app.practice;

import androidx.lifecycle.Observer;

import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.PracticeRequestResult;

public final class SessionResultObserver implements Observer {
    public final int kind;
    public final PracticeFragment fragment;
    public final String sessionId;

    public SessionResultObserver(PracticeFragment practiceFragment, String sessionId, int kind) {
        this.kind = kind;
        this.fragment = practiceFragment;
        this.sessionId = sessionId;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        PracticeFragment practiceFragment = this.fragment;
        PracticeRequestResult practiceRequestResult = (PracticeRequestResult) value;

        switch (kind) {
            case 0:
                // Cleared before the binding and owner checks, so the flag resets even when the
                // result is otherwise ignored.
                practiceFragment.requestInFlight = false;
                String sessionId = this.sessionId;
                if (practiceFragment.binding != null && practiceFragment.checkSessionOwner()) {
                    // A hearts refusal gets its own screen and is checked before any other failure
                    // handling.
                    if (practiceRequestResult != null && practiceRequestResult.heartsRefused()) {
                        practiceFragment.showHeartsEmpty();
                        return;
                    }
                    // A null or non-READY result shows an error whose action reloads the same id
                    // through ErrorDisplayTask kind 0.
                    if (practiceRequestResult == null || practiceRequestResult.state != PracticeRequestResult.State.READY) {
                        practiceFragment.showError(practiceRequestResult, new ErrorDisplayTask(practiceFragment, sessionId, 0));
                        return;
                    }
                    // A READY session whose id differs from the requested one is rejected as a
                    // synthetic 502 failure rather than installed.
                    if (!sessionId.equals(practiceRequestResult.session.practice_session_id)) {
                        practiceFragment.showError(PracticeRequestResult.http(502, null), new ErrorDisplayTask(practiceFragment, sessionId, 1));
                        return;
                    }
                    PracticeModels.Session session = practiceRequestResult.session;
                    practiceFragment.session = session;
                    // The answered count is correct plus wrong, floored at 0. For example, 3
                    // correct and 2 wrong gives 5, which progressPercent turns into the bar value.
                    int max = Math.max(0, session.correct_count + session.wrong_count);
                    practiceFragment.answeredCount = max;
                    practiceFragment.binding.progressBar.setProgress(practiceFragment.progressPercent(max));
                    practiceFragment.showNextQuestion();
                    return;
                }
                return;
            default:
                practiceFragment.requestInFlight = false;
                String expectedId = this.sessionId;
                if (practiceFragment.binding != null && practiceFragment.checkSessionOwner()) {
                    // Null results, failures and missing sessions all show an error whose action
                    // is FragmentActions kind 9.
                    if (practiceRequestResult == null || practiceRequestResult.isFailure() || practiceRequestResult.session == null) {
                        practiceFragment.showError(practiceRequestResult, new FragmentActions(practiceFragment, 9));
                        return;
                    }
                    if (!expectedId.equals(practiceRequestResult.session.practice_session_id)) {
                        practiceFragment.showError(PracticeRequestResult.http(502, null), new FragmentActions(practiceFragment, 9));
                        return;
                    }
                    // If the server already holds an answer for the pending question, the recorded
                    // state is shown and nothing is resent. pendingAnswer must be non-null
                    // whenever this kind runs.
                    if (PracticeRequestResult.answerRecorded(practiceRequestResult.session, practiceFragment.pendingAnswer.questionId)) {
                        practiceFragment.showRecordedWithoutGrade(practiceRequestResult.session);
                        return;
                    }
                    int questionIndex = PracticeRequestResult.questionIndex(practiceRequestResult.session, practiceFragment.pendingAnswer.questionId);
                    // Resubmit only while the server still expects this very question.
                    if (practiceRequestResult.state == PracticeRequestResult.State.READY && questionIndex >= 0
                            && questionIndex == practiceRequestResult.session.current_index) {
                        // The server's session replaces the local one, and homeDecisionPending is
                        // cleared, before submitAnswer runs.
                        practiceFragment.session = practiceRequestResult.session;
                        practiceFragment.homeDecisionPending = false;
                        practiceFragment.submitAnswer();
                        return;
                    }
                    // Reached when the server session is READY but not on this question. A
                    // feedback message is shown with FragmentActions kind 9 as its action, and no
                    // answer is submitted.
                    practiceFragment.showFeedback("وضعیت این سؤال با جلسه\u0654 سرور یکسان نیست. پاسخ تازه\u200cای ارسال نشد.",
                            "بررسی دوباره",
                            new FragmentActions(practiceFragment, 9));
                }
                return;
        }
    }
}
