/*
 * Handles one response for the case selected by kind, with first and second holding that case's
 * context objects. Kind 0 only detaches observers. Kinds 1 and 2 finish a follow request from a
 * suggestion card or a liker row. Kind 3 checks a practice answer submission, and any other kind
 * checks a study answer submission. Both submission paths clear the fragment's in-flight flag
 * first and stop if the view is gone or the session check fails. They reveal the graded answer
 * only when the response matches the pending answer in second, and otherwise show an error or a
 * retry.
 */
package app.handlers;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.model.PracticeRequestResult;
import com.fenlenor.android.model.StreakDetailResponse;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.model.StudyRequestResult;
import com.fenlenor.android.util.PendingStudyAnswer;
import com.fenlenor.android.util.StudyNextUtils;
import com.fenlenor.android.view.activity.MainActivity;

import app.feed.LikerViewHolder;
import app.feed.SuggestionCardAdapter;
import app.feed.SuggestionCardHolder;
import app.practice.FragmentActions;
import app.practice.PracticeFragment;
import app.practice.PracticeRunnable;
import app.practice.StudyFragment;
import app.toast.MessageToaster;

/**
 * Observer for several request results, selected by kind: the streak detail response,
 * follow requests from the feed, and answer submissions in practice and study sessions.
 */
public final class ResponseHandler implements Observer<Object> {

    /**
     * Selects the case: 0 is streak detail, 1 suggestion follow, 2 liker follow, 3 practice
     * answer, and any other value study answer.
     */
    public final int kind;

    /**
     * The meaning of these two fields depends on kind. For kind 1 they are the
     * SuggestionCardAdapter and the SuggestionCardHolder. For kind 3 they are the PracticeFragment
     * and the PendingStudyAnswer.
     */
    public final Object first;
    public final Object second;

    public ResponseHandler(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onChanged(Object response) {
        switch (kind) {

            case 0:
                StreakDetailResponse detail = (StreakDetailResponse) response;
                MainActivity activity = (MainActivity) first;
                ((MutableLiveData) second).removeObservers(activity);
                return;
            case 1:
                Boolean success = (Boolean) response;
                SuggestionCardAdapter adapter = (SuggestionCardAdapter) first;
                SuggestionCardHolder holder = (SuggestionCardHolder) second;
                // The button is re-enabled on both success and failure.
                holder.followButton.setEnabled(true);
                if (Boolean.TRUE.equals(success)) {
                    int pos = holder.getBindingAdapterPosition();
                    // -1 means the holder has no adapter position, so nothing is removed.
                    // Otherwise, success at position 2, for example, removes suggestions[2] and
                    // notifies a one-item removal at 2.
                    if (pos != -1) {
                        adapter.suggestions.remove(pos);
                        adapter.notifyItemRangeRemoved(pos, 1);
                        return;
                    }
                    return;
                }
                // The toast is shown on any non-true response, including null.
                new MessageToaster(adapter.context, "خطا در دنبال کردن", 0, 4).show();
                return;
            case 2:
                Boolean success2 = (Boolean) response;
                LikerViewHolder holder2 = (LikerViewHolder) first;
                holder2.followButton.setEnabled(true);
                if (Boolean.TRUE.equals(success2)) {
                    FeedMessage.Liker liker = (FeedMessage.Liker) second;
                    // On success the liker model is marked as followed and no longer followable,
                    // and the button is hidden. A failure leaves the model and the button
                    // unchanged.
                    liker.can_follow = false;
                    liker.is_following = true;
                    holder2.followButton.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3: {
                PracticeRequestResult result = (PracticeRequestResult) response;
                PracticeFragment fragment = (PracticeFragment) first;
                // The flag is cleared before any early return, so it is reset on every path.
                fragment.requestInFlight = false;
                // A null binding or a failed session-owner check discards the result with no
                // further UI change.
                if (fragment.binding == null || !fragment.checkSessionOwner()) {
                    return;
                }
                if (result != null && !result.isFailure() && result.answer != null) {
                    // A response for a different practice session, or one without a session, is
                    // shown as a 502 error and sets homeDecisionPending.
                    if (result.answer.session != null && fragment.session.practice_session_id
                            .equals(result.answer.session.practice_session_id)) {
                        // An already-recorded answer is shown without a grade, and this is checked
                        // before the accepted flag.
                        if (PracticeRequestResult.alreadyRecorded(result.answer)) {
                            fragment.showRecordedWithoutGrade(result.answer.session);
                            return;
                        }
                        // For an unaccepted answer, a hearts refusal shows the empty-hearts state.
                        // Anything else shows feedback with a FragmentActions action 8 retry.
                        if (!result.answer.accepted) {
                            if (result.heartsRefused()) {
                                fragment.showHeartsEmpty();
                                return;
                            } else {
                                fragment.showFeedback("نتیجهٔ ثبت پاسخ هنوز تأیید نشده است. انتخابت حفظ شده؛ وضعیت همان پاسخ را بررسی کن.", "تلاش دوباره", new FragmentActions(fragment, 8));
                                return;
                            }
                        }
                        // The returned answer must match the pending question in second; otherwise
                        // a 502 error is shown.
                        if (result.answer.answer == null || result.answer.session == null
                                || !((PendingStudyAnswer) second).matches(result.answer.answer.question_id)) {
                            fragment.showError(PracticeRequestResult.http(502, null), new FragmentActions(fragment, 8));
                            return;
                        }
                        // pendingAnswer is cleared and the session id queued only once the answer
                        // is confirmed.
                        fragment.pendingAnswer = null;
                        fragment.studyStore.enqueue(fragment.session.practice_session_id);
                        // The server's selected key takes precedence over the local choice. If the
                        // server names a key, its index from indexOfOption is used; only without a
                        // key does the pending answer's selectedIndex apply.
                        int i11 = result.answer.answer.selected_option_key != null ? fragment.indexOfOption(result.answer.answer.selected_option_key) : ((PendingStudyAnswer) second).selectedIndex;
                        fragment.showAnswerResult(result.answer, i11, true);
                        return;
                    }
                    fragment.homeDecisionPending = true;
                    fragment.showError(PracticeRequestResult.http(502, null), new FragmentActions(fragment, 8));
                    return;
                }
                // A null result, a failed result, or one with no answer is passed to showError
                // unchanged.
                fragment.homeDecisionPending = true;
                fragment.showError(result, new FragmentActions(fragment, 8));
                return;
            }
            default: {
                StudyRequestResult result = (StudyRequestResult) response;
                StudyFragment fragment = (StudyFragment) first;
                fragment.requestInFlight = false;
                if (fragment.binding == null || !fragment.ensureActive()) {
                    return;
                }
                // A missing result or missing data shows a request failure with a PracticeRunnable
                // action 2 retry.
                if (result == null || result.data == null) {
                    fragment.showRequestFailure(result,
                            new PracticeRunnable(fragment, 2));
                    return;
                }
                StudyModels.StudyNext data = result.data;
                // The checks run in order: hearts refusal, ended session, stale question, then the
                // general unaccepted retry. The last check catches any unaccepted non-replay, so
                // it must come after the more specific ones.
                if (!data.accepted && "not_enough_hearts".equals(data.reason)) {
                    fragment.showNoHearts(data.wallet);
                    return;
                }
                if (StudyNextUtils.isSessionEnded(data)) {
                    fragment.showSessionEnded();
                    return;
                }
                // The stale-question retry uses PracticeRunnable action 7 and relabels the
                // feedback button; the other retries use action 2.
                if (!data.accepted && !data.idempotent_replay
                        && "stale_or_unknown_question".equals(data.reason)) {
                    fragment.showRetry(
                            new PracticeRunnable(fragment, 7),
                            "این سؤال دیگر سؤال فعال جلسه نیست؛ برای ادامه، وضعیت همین جلسه را دریافت کن.");
                    fragment.feedbackButton.setText("دریافت ادامهٔ جلسه");
                    return;
                }
                if (!data.accepted && !data.idempotent_replay) {
                    fragment.showRetry(
                            new PracticeRunnable(fragment, 2),
                            "پاسخ هنوز تأیید نشده است؛ انتخابت حفظ شده. وضعیت همان پاسخ را دوباره بررسی کن.");
                    return;
                }
                // A missing last_answer, or one naming a question other than the pending one,
                // counts as unconfirmed. A last_answer with no question id is accepted.
                if (data.last_answer == null
                        || (data.last_answer.question_id != null
                                && !((PendingStudyAnswer) second).matches(data.last_answer.question_id))) {
                    fragment.showRetry(
                            new PracticeRunnable(fragment, 2),
                            "پاسخ هنوز تأیید نشده است؛ انتخابت حفظ شده. وضعیت همان پاسخ را دوباره بررسی کن.");
                    return;
                }
                fragment.pendingAnswer = null;
                fragment.sOwnerStore.enqueue(fragment.sessionId);
                String selKey = data.last_answer.selected_option_key;
                // The selected key falls back from last_answer, to its diagnosis, and then to
                // answer_result's diagnosis.
                if (selKey == null && data.last_answer.diagnosis != null) {
                    selKey = data.last_answer.diagnosis.selected_option_key;
                }
                if (selKey == null && data.answer_result != null
                        && data.answer_result.diagnosis != null) {
                    selKey = data.answer_result.diagnosis.selected_option_key;
                }
                // With no key, a replay gets -1 rather than the pending selection, and a fresh
                // answer uses the pending selectedIndex.
                int idx = selKey != null ? fragment.indexOfOption(selKey)
                        : (data.idempotent_replay ? -1 : ((PendingStudyAnswer) second).selectedIndex);
                // A negative index resets and disables the option buttons before the reveal, so no
                // option is left marked as chosen.
                if (idx < 0) {
                    fragment.resetOptionButtons();
                    fragment.disableAnswerButtons();
                }
                fragment.showAnswerReveal(data, idx, true);
                if (data.idempotent_replay && fragment.feedbackPanel != null) {
                    fragment.feedbackText.setText("نتیجهٔ پاسخ قبلی بازیابی شد؛ دوباره نمره‌گذاری نشده است.");
                    // 8 and 0 are View.GONE and View.VISIBLE. A replay hides the feedback button
                    // and shows the panel with its notice.
                    fragment.feedbackButton.setVisibility(8);
                    fragment.feedbackPanel.setVisibility(0);
                }
                return;
            }
        }
    }
}
