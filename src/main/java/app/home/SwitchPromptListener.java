/*
 * Handles a dialog result for the readiness screen in one of two ways, chosen by kind. Kind 0 logs
 * the answer to the switch prompt and then starts a topic session, continues an exam session, goes
 * home or just clears the in-flight toggle, using values stored in the dialog's Bundle. Any other
 * kind opens the exam budget screen, but only when that action was chosen and the fragment is
 * attached.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;

import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.ToggleState;
import com.fenlenor.android.view.activity.ExamBudgetActivity;

import dialog.StudyActionListener;

public final class SwitchPromptListener implements StudyActionListener {
    // 0 answers the readiness switch prompt; any other kind handles the exam budget action.
    public final int kind;

    public final ReadinessFragment owner;

    public SwitchPromptListener(ReadinessFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAction(CacheHelper action) {
        ReadinessFragment fragment = this.owner;

        switch (kind) {
            case 0:
                String outcome;
                // The callback must be a Bundle, and a missing reason is reported as open_session.
                Bundle context = (Bundle) action.callback;
                String reason = context.getString("reason", "open_session");
                String dialogAction = (String) action.value;
                // Null, cancelled and later are all logged as dismissed; any other action string
                // is logged unchanged.
                if (dialogAction != null && !"cancelled".equals(dialogAction) && !"later".equals(dialogAction)) {
                    outcome = dialogAction;
                } else {
                    outcome = "dismissed";
                }
                Telemetry.reportEvent("readiness_switch_prompt_answered", Telemetry.mapOf("reason", reason, "outcome", outcome));
                ToggleState toggle = fragment.inFlight;
                // A null action reaches here after being logged and is handled by the default branch.
                switch (dialogAction == null ? "" : dialogAction) {
                    case "start_new_topic":
                        // Concept key and name come from the bundle, and Bundle.getString yields
                        // null for a missing key.
                        fragment.openTopicSession(context.getString("concept_key"), context.getString("concept_name"), true);
                        break;
                    case "continue_session":
                        fragment.openExamSession(context.getString("study_session_id"));
                        break;
                    case "open_home":
                        // Going home and any unrecognized action both clear the in-flight toggle;
                        // the two session branches here leave it as it was.
                        toggle.enabled = false;
                        fragment.goHome();
                        break;
                    default:
                        toggle.enabled = false;
                        break;
                }
                return;
            default:
                // The action check comes first, and a detached fragment has no context to start
                // the activity from.
                if (!"open_exam_budget".equals((String) action.value) || !fragment.isAdded()) {
                    return;
                }
                fragment.startActivity(new Intent(fragment.requireContext(), ExamBudgetActivity.class));
                return;
        }
    }
}
