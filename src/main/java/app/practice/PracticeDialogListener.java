/*
 * Handles the results of study dialogs and the issue-report form for a StudyFragment, with the
 * mode chosen at construction selecting the behaviour. submit forwards the report fields unchanged
 * to the fragment's repository. onAction reads the choice from the CacheHelper result. Mode 0
 * answers the prompt about an already open session and logs it, modes 1 and 2 react to leave and
 * retry choices, and any other mode passes the result to the hearts dialog handling. Every path
 * that finishes the activity checks isAdded first.
 */
package app.practice;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.util.SubmitCallback;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.dialog.catalog.HeartsDialogs;

import dialog.StudyActionListener;

public final class PracticeDialogListener implements StudyActionListener, SubmitCallback {
    /**
     * 0 is the session-switch prompt, 1 finishes on "leave", 2 retries or leaves, and any other
     * value goes to the hearts handling.
     */
    public final int mode;
    public final StudyFragment fragment;

    public PracticeDialogListener(StudyFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void submit(
            String category, String payload, String device, String version, String code, MutableLiveData live) {
        // The LiveData passed in receives the outcome of the report call.
        fragment.homeRepository.reportIssue(category, payload, device, version, code, live);
    }

    @Override
    public void onAction(CacheHelper result) {
        final StudyFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                final String previous = fragment.entryPoint;
                // The prompt's extras come back in result.callback. reason falls back to
                // "open_session" when it is absent.
                final Bundle extras = (Bundle) result.callback;
                final String reason = extras.getString("reason", "open_session");
                String answer = (String) result.value;
                // Null, "cancelled" and "later" are logged as "dismissed", and any other answer is
                // logged as it stands, for example "start_new_topic".
                Telemetry.reportEvent(
                        "study_switch_prompt_answered",
                        Telemetry.mapOf(
                                "entry_point", previous,
                                "reason", reason,
                                "outcome", answer == null
                                                || "cancelled".equals(answer)
                                                || "later".equals(answer)
                                        ? "dismissed"
                                        : answer));
                // A null answer takes the default path here, as the telemetry above treats null as
                // dismissed.
                switch (answer == null ? "" : answer) {
                    case "continue_session":
                        final String activeId =
                                extras.getString("study_session_id");
                        // Nothing happens once the view or the attachment is gone. A blank session
                        // id ends the activity, since there is nothing to resume.
                        if (fragment.binding == null || !fragment.isAdded()) {
                            return;
                        }
                        if (!StudyFragment.isNotBlank(activeId)) {
                            fragment.requireActivity().finish();
                            return;
                        }
                        // createCount is captured and passed with the session id to
                        // RecoveryConsumer, which receives the loaded recovery.
                        final int requestId = fragment.createCount;
                        fragment.sOwnerStore.loadRecovery(
                                activeId,
                                new RecoveryConsumer(
                                        fragment,
                                        requestId,
                                        activeId,
                                        1));
                        return;
                    case "start_new_topic":
                        // The flag is also written to the arguments bundle, which Android keeps
                        // when it recreates the fragment.
                        fragment.replaceActive = true;
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putBoolean("replace_active", true);
                        }
                        fragment.startLearningSession();
                        return;
                    case "open_home":
                        if (fragment.isAdded()) {
                            // The clear-top and single-top flags reuse an existing MainActivity
                            // instance when one is on the stack. This activity is then finished.
                            fragment.startActivity(
                                    new Intent(fragment.requireContext(), MainActivity.class)
                                            .addFlags(
                                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            .putExtra("deep_link", "fenlenor://home"));
                            fragment.requireActivity().finish();
                        }
                        return;
                    default:
                        // Any unmatched answer, including null, "cancelled" and "later", ends the
                        // activity.
                        if (fragment.isAdded()) {
                            fragment.requireActivity().finish();
                        }
                        return;
                }
            case 1:
                
                // Only "leave" acts. Every other value leaves the screen as it is.
                if ("leave".equals(((String) result.value)) && fragment.isAdded()) {
                    fragment.requireActivity().finish();
                }
                return;
            case 2:
                final String decision = (String) result.value;
                if ("retry".equals(decision)) {
                    // A retry while a request is still in flight is ignored, which avoids a
                    // duplicate submission.
                    if (!fragment.requestInFlight) {
                        fragment.submitPendingAnswer();
                    }
                } else if ("leave".equals(decision) && fragment.isAdded()) {
                    fragment.requireActivity().finish();
                }
                return;
            default:
                
                if (fragment.isAdded()) {
                    // Other modes pass the raw result to the hearts dialog handling.
                    HeartsDialogs.handleChoiceAction(fragment.requireActivity(), result);
                }
                return;
        }
    }
}
