/*
 * Handles the server's reply to one exam-budget choice submission for the ExamBudgetActivity that
 * sent it. Each callback stores the request number it was created with. It acts only while that
 * number still equals the activity's requestCounter and the activity is neither finishing nor
 * destroyed. Both callbacks unlock input first. A successful reply with data, or a 409, schedules
 * a repository refresh, stores a status message on the activity and reloads the budget. Any other
 * reply, and any network failure that was not cancelled, re-enables the submit button and shows a
 * message under it.
 */
package app.handlers;

import android.widget.TextView;

import app.network.ApiErrors;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.util.ExamBudgetUiState;
import com.fenlenor.android.view.activity.ExamBudgetActivity;

import info.hoang8f.widget.FButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ChoiceSubmitCallback implements Callback {
        public final ExamBudgetActivity activity;
        /**
         * Only whether this is null is read; it picks which of the two success messages is stored.
         */
        public final String alternativePath;
        /**
         * Only its id is used, as the key of the draft removed from the group's window after a
         * successful submit.
         */
        public final ExamBudgetResponse.ChoiceGroup choiceGroup;
        /**
         * Selects the window in the activity's uiState whose drafts are edited on success.
         */
        public final String groupId;
        public final TextView messageView;
        /**
         * Value of the activity's requestCounter when this submit started; a later submit raises
         * the counter, so replies to older requests stop matching.
         */
        public final int requestId;
        public final FButton submitButton;

    public ChoiceSubmitCallback(final ExamBudgetActivity activity, final int requestId, final String groupId, final ExamBudgetResponse.ChoiceGroup choiceGroup, final String alternativePath, final FButton submitButton, final TextView messageView) {
            this.activity = activity;
            this.requestId = requestId;
            this.groupId = groupId;
            this.choiceGroup = choiceGroup;
            this.alternativePath = alternativePath;
            this.submitButton = submitButton;
            this.messageView = messageView;
        }

    @Override
    public final void onFailure(final Call call, final Throwable t) {
            // Input is unlocked before the cancellation and staleness checks, so a cancelled or
            // superseded call still frees the screen.
            this.activity.setInputLocked(false);
            // A cancelled call changes nothing else in the UI.
            if (!call.isCanceled()) {
                final int requestCounter = this.activity.requestCounter;
                // Ignore results of requests that were superseded by a newer one
                if (this.requestId == requestCounter && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    // The button is relabelled as a status check rather than a resubmit, because
                    // after a transport failure it is unknown whether the server stored the
                    // choice.
                    this.submitButton.setText("\u0628\u0631\u0631\u0633\u06cc \u0648\u0636\u0639\u06cc\u062a \u062b\u0628\u062a");
                    this.submitButton.setEnabled(true);
                    this.messageView.setText("\u067e\u0627\u0633\u062e \u062b\u0628\u062a \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0634\u062f\u061b \u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u0627\u0646\u062a\u062e\u0627\u0628 \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647 \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0627\u0631\u06af\u06cc\u0631\u06cc \u06a9\u0646.");
                    // 0 is View.VISIBLE.
                    this.messageView.setVisibility(0);
                    // Replaces the submit listener: kind 0 of ClickHandler2 invalidates readiness
                    // and reloads the budget instead of sending the choice again.
                    this.submitButton.setOnClickListener(new ClickHandler2(0, this));
                }
            }
        }

    @Override
    public final void onResponse(final Call call, final Response response) {
            // Unlocked here too before the staleness check, so every reply frees input whether or
            // not it is still current.
            this.activity.setInputLocked(false);
            final int requestCounter = this.activity.requestCounter;
            if (this.requestId == requestCounter && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                // All four checks must pass: an HTTP 2xx, a non-null body, the body's own success
                // flag and non-null data. A 200 whose body reports failure therefore falls through
                // to the 409 check and then to the error branch.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccessful() && ((ApiResponse) response.body()).data != null) {
                    // Drops the local draft for this choice group from its window, so the reload
                    // shows the server's state rather than the unsent edit.
                    ExamBudgetUiState.Window.draftsOf(this.activity.uiState.windowFor(this.groupId)).remove(this.choiceGroup.id);
                    // The refresh is scheduled before the reload, as it is in the 409 branch.
                    this.activity.repository.scheduleRefresh();
                    String t;
                    if (this.alternativePath == null) {
                        t = "\u0627\u0646\u062a\u062e\u0627\u0628 \u0627\u06cc\u0646 \u06af\u0631\u0648\u0647 \u067e\u0627\u06a9 \u0634\u062f\u061b \u0647\u06cc\u0686 \u0645\u0633\u06cc\u0631\u06cc \u062c\u0627\u06cc\u06af\u0632\u06cc\u0646 \u0646\u0634\u062f. \u0627\u0646\u062a\u062e\u0627\u0628 \u0622\u0632\u0645\u0648\u0646\u200c\u0647\u0627\u06cc \u062f\u06cc\u06af\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u0646\u06a9\u0631\u062f.";
                    } else {
                        t = "\u0627\u0646\u062a\u062e\u0627\u0628\u062a \u0628\u0631\u0627\u06cc \u0647\u0645\u06cc\u0646 \u0622\u0632\u0645\u0648\u0646 \u062b\u0628\u062a \u0634\u062f. \u0627\u0646\u062a\u062e\u0627\u0628 \u0622\u0632\u0645\u0648\u0646\u200c\u0647\u0627\u06cc \u062f\u06cc\u06af\u0631 \u062a\u063a\u06cc\u06cc\u0631 \u0646\u06a9\u0631\u062f.";
                    }
                    // Stored on the activity before loadExamBudget; this callback never shows it
                    // itself.
                    this.activity.statusMessage = t;
                    this.activity.loadExamBudget();
                    // Returning here keeps the error UI below from being applied to a successful
                    // submit.
                    return;
                }
                // 409: the plan or the choices changed on the server
                if (response.code() == 409) {
                    // Unlike success, the local draft is not removed here, only a refresh and
                    // reload are run with a different message.
                    this.activity.repository.scheduleRefresh();
                    this.activity.statusMessage = "\u0628\u0631\u0646\u0627\u0645\u0647 \u06cc\u0627 \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0647\u0627 \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f\u0647\u200c\u0627\u0646\u062f. \u0646\u0633\u062e\u0647\u0654 \u062a\u0627\u0632\u0647 \u0631\u0627 \u0628\u0628\u06cc\u0646 \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u062e\u0648\u062f\u062a \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u061b \u0686\u06cc\u0632\u06cc \u062e\u0648\u062f\u06a9\u0627\u0631 \u062b\u0628\u062a \u0646\u0634\u062f.";
                    this.activity.loadExamBudget();
                    return;
                }
                // Reached for any other status, or for a 2xx that fails the body checks. The
                // button is re-enabled with a retry label, and its click listener is left as it
                // was.
                this.submitButton.setText("\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0631\u0627\u06cc \u062b\u0628\u062a");
                this.submitButton.setEnabled(true);
                // ApiErrors.getErrorMessage gets the response and a fixed fallback text, and its
                // result is shown as the message.
                this.messageView.setText(ApiErrors.getErrorMessage(response, "\u0627\u0646\u062a\u062e\u0627\u0628 \u062b\u0628\u062a \u0646\u0634\u062f. \u0627\u0646\u062a\u062e\u0627\u0628 \u0642\u0628\u0644\u06cc \u062d\u0641\u0638 \u0634\u062f\u0647\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646."));
                this.messageView.setVisibility(0);
            }
        }
    }
