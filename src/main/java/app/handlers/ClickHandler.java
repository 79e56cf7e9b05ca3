/*
 * A single click listener whose kind picks one of thirteen actions. For each kind, target and
 * payload are cast to the types that branch expects. Kinds 0 to 4 act on the exam budget screen:
 * two open dialogs, two open a topic, and one switches the exam window. Kind 5 moves from the
 * study recap to a study exam. Kinds 6 to 10 open profile or ticket screens from list adapters.
 * Kind 11 updates exam selection in a fragment, and the default branch asks for confirmation
 * before dismissing a home card.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.model.ExamAvailabilityResponse;
import com.fenlenor.android.util.ThemePalette;
import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.OtherPersonProfileActivity;
import com.fenlenor.android.view.activity.OwnerProfileActivityActivity;
import com.fenlenor.android.view.activity.StudyRecapActivity;
import com.fenlenor.android.view.activity.SupportConversationActivity;
import com.fenlenor.android.view.dialog.catalog.FragmentSupplier;
import com.fenlenor.android.view.dialog.catalog.ReadinessMessages;

import app.feed.LikersAdapter;
import app.feed.RankViewHolder;
import app.feed.SuggestionAdapter;
import app.feed.SuggestionCardAdapter;
import app.feed.TicketAdapter;
import app.home.HomeDecisionItem;
import app.home.HomeFragment;
import app.otp.ExamFragment;
import app.events.EventBus;
import dialog.DialogSpec;

import java.util.ArrayList;

/**
 * Click listener shared by several screens; kind selects which handler runs
 * for the given target and payload.
 */
public final class ClickHandler implements android.view.View.OnClickListener {

    /**
     * The kind must match the types passed as target and payload; a mismatched pair fails with a
     * ClassCastException when the click arrives.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickHandler(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(android.view.View view) {
        // Each case reads only its own target and payload types, and the default branch serves
        // every kind above 11.
        switch (kind) {
            case 0: {
                ExamBudgetActivity activity = (ExamBudgetActivity) target;
                com.fenlenor.android.model.ExamBudgetResponse.ChoiceGroup group =
                        (com.fenlenor.android.model.ExamBudgetResponse.ChoiceGroup) payload;
                // The choice group is sent to the comparison sheet as JSON in a Bundle, attached
                // as the dialog's cache.
                android.os.Bundle args = new android.os.Bundle();
                args.putString("choice_group",
                        new com.google.gson.Gson().toJson(group));
                DialogBuilder dialog = EventBus.sheetBuilder(activity, "exam_route_comparison");
                DialogSpec spec = (DialogSpec) dialog.state;
                spec.palette = "blue";
                dialog.setTitleRes(R.string.exam_budget_dialog_choice_title);
                dialog.setBodyRes(R.string.exam_budget_dialog_choice_body);
                dialog.addPrimaryAction(R.string.exam_budget_dialog_ok, "got_it");
                spec.dismiss = 1;
                dialog.cache = args;
                dialog.owner = new FragmentSupplier(2);
                dialog.showFromActivity(activity);
                break;
            }
            case 1: {
                ExamBudgetActivity activity = (ExamBudgetActivity) target;
                activity.openTopic(((com.fenlenor.android.model.ExamBudgetResponse.Topic) payload).concept_key);
                break;
            }
            case 2: {
                ExamBudgetActivity activity = (ExamBudgetActivity) target;
                com.fenlenor.android.model.ExamBudgetResponse response =
                        (com.fenlenor.android.model.ExamBudgetResponse) payload;
                // Only the exact view_state "past" counts as past; null or any other value is
                // treated as upcoming.
                boolean pastState = "past".equals(response.exam.view_state);
                com.fenlenor.android.model.ExamBudgetResponse.ReadinessEvidence evidence =
                        response.readiness_evidence;
                // Each timestamp is formatted only when it has text after trimming; otherwise its
                // label stays null and the fact depending on it is skipped or replaced.
                String lastEvidenceLabel = evidence != null
                        && evidence.last_evidence_at != null
                        && !evidence.last_evidence_at.trim().isEmpty()
                        ? ExamBudgetActivity.formatTimeLabel(evidence.last_evidence_at) : null;
                String evaluatedLabel = evidence != null
                        && evidence.evaluated_at != null
                        && !evidence.evaluated_at.trim().isEmpty()
                        ? ExamBudgetActivity.formatTimeLabel(evidence.evaluated_at) : null;
                boolean ready = com.fenlenor.android.util.ExamBudgetReadiness.isExamBudgetReady(response);
                int stateKind;
                // stateKind encodes two flags: upcoming and ready gives 1, upcoming and not ready
                // 2, past and ready 3, past and not ready 4.
                if (!pastState) {
                    stateKind = ready ? 1 : 2;
                } else {
                    stateKind = ready ? 3 : 4;
                }
                DialogBuilder dialog = EventBus.create(activity, "exam_budget_evidence");
                DialogSpec spec = (DialogSpec) dialog.state;
                spec.palette = "blue";
                // Both not-ready states, 2 and 4, use the academic title; the ready states use the
                // standard one.
                dialog.setTitleRes(stateKind == 4 || stateKind == 2
                        ? R.string.exam_budget_dialog_readiness_academic_title
                        : R.string.exam_budget_dialog_readiness_title);
                // The body text follows stateKind: 1 ready, 2 pre-check, 3 past ready, 4 past
                // not ready.
                int ordinal = stateKind;
                dialog.setBodyRes(ordinal == 1
                        ? R.string.exam_budget_dialog_readiness_ready_body
                        : ordinal == 2
                        ? R.string.exam_budget_dialog_readiness_precheck_body
                        : ordinal == 3
                        ? R.string.exam_budget_dialog_readiness_post_ready_body
                        : R.string.exam_budget_dialog_readiness_post_not_ready_body);
                // The count facts are shown only for consistent evidence, so the dialog never
                // displays numbers that contradict each other.
                boolean hasEvidence = com.fenlenor.android.util.ExamBudgetReadiness.isEvidenceConsistent(evidence);
                if (hasEvidence) {
                    dialog.addFact(activity.getString(R.string.exam_budget_dialog_readiness_stat_required),
                            ReadinessMessages.formatCount(evidence.required_concepts));
                    dialog.addFact(activity.getString(R.string.exam_budget_dialog_readiness_stat_assessed),
                            ReadinessMessages.formatCount(evidence.assessed_concepts));
                    dialog.addFact(activity.getString(R.string.exam_budget_dialog_readiness_stat_unassessed),
                            ReadinessMessages.formatCount(evidence.unassessed_concepts));
                    // The limited-scope count appears only when it is positive; null or zero
                    // leaves that row out.
                    if (evidence.limited_scope_concepts != null && evidence.limited_scope_concepts > 0) {
                        dialog.addFact(activity.getString(R.string.exam_budget_dialog_readiness_stat_limited),
                                ReadinessMessages.formatCount(evidence.limited_scope_concepts));
                    }
                    // The last-evidence row always appears with consistent evidence, using a fixed
                    // "no evidence" string when the label is blank.
                    dialog.addFact(activity.getString(R.string.exam_budget_dialog_readiness_stat_last_evidence),
                            DialogSpec.isNotBlank(lastEvidenceLabel)
                                    ? lastEvidenceLabel.trim() : activity.getString(R.string.exam_budget_dialog_readiness_stat_no_evidence));
                    if (DialogSpec.isNotBlank(evaluatedLabel)) {
                        dialog.addFact(activity.getString(R.string.exam_budget_dialog_readiness_stat_evaluated),
                                evaluatedLabel.trim());
                    }
                }
                // hasEvidence is passed for two arguments, and the last flag is true only for
                // upcoming exams (kinds 1 and 2).
                for (Integer messageId : (ArrayList<Integer>) ReadinessMessages.buildReadinessMessageIds(evidence,
                        hasEvidence, hasEvidence, stateKind == 1 || stateKind == 2)) {
                    dialog.addNote(messageId);
                }
                dialog.addPrimaryAction(R.string.exam_budget_dialog_ok, "got_it");
                spec.dismiss = 1;
                dialog.showFromActivity(activity);
                break;
            }
            case 3: {
                ExamBudgetActivity activity = (ExamBudgetActivity) target;
                activity.openTopic(((com.fenlenor.android.model.ExamBudgetResponse.NextAction) payload).concept_key);
                break;
            }
            case 4: {
                ExamBudgetActivity activity = (ExamBudgetActivity) target;
                com.fenlenor.android.model.ExamBudgetResponse.Stage stage =
                        (com.fenlenor.android.model.ExamBudgetResponse.Stage) payload;
                // Clicks are ignored while input is locked, when the stage has no window id, or
                // when that window is already shown, so no redundant reload starts.
                if (activity.inputLocked || stage.exam_window_id == null
                        || stage.exam_window_id.equals(activity.windowId)) {
                    break;
                }
                // The scroll position is saved before windowId changes, so it is stored under the
                // window being left.
                activity.saveScrollState();
                activity.windowId = stage.exam_window_id;
                // The topic selection is cleared because it belongs to the old window, then the
                // budget is loaded for the new one.
                activity.selectedTopicKey = null;
                activity.loadExamBudget();
                break;
            }
            case 5: {
                StudyRecapActivity activity = (StudyRecapActivity) target;
                Intent intent = new Intent(activity, ExamActivity.class);
                intent.putExtra("mode", "study");
                // Without a concept gain as payload, study mode starts with no topic_key extra.
                if (payload != null) {
                    intent.putExtra("topic_key", ((com.fenlenor.android.model.StudyModels.ConceptGain) payload).concept_key);
                }
                activity.startActivity(intent);
                // The recap activity finishes after starting the exam, so going back does not
                // return to it.
                activity.finish();
                break;
            }
            case 6: {
                SuggestionAdapter adapter = (SuggestionAdapter) target;
                com.fenlenor.android.model.SuggestionItem suggestion =
                        (com.fenlenor.android.model.SuggestionItem) payload;
                // Suggestions that cannot open a profile make the click do nothing; kinds 6 and 7
                // differ only in which adapter field supplies the Context.
                if (suggestion.can_open_profile) {
                    Context context = adapter.activity;
                    Intent intent = new Intent(context, OtherPersonProfileActivity.class);
                    intent.putExtra("student_id", (int) suggestion.userIdLong());
                    intent.putExtra("name", suggestion.display_name);
                    context.startActivity(intent);
                }
                break;
            }
            case 7: {
                SuggestionCardAdapter adapter = (SuggestionCardAdapter) target;
                com.fenlenor.android.model.SuggestionItem suggestion =
                        (com.fenlenor.android.model.SuggestionItem) payload;
                if (suggestion.can_open_profile) {
                    Context context = adapter.context;
                    Intent intent = new Intent(context, OtherPersonProfileActivity.class);
                    intent.putExtra("student_id", (int) suggestion.userIdLong());
                    intent.putExtra("name", suggestion.display_name);
                    context.startActivity(intent);
                }
                break;
            }
            case 8: {
                com.fenlenor.android.model.MyRankResponse.MyRankUser user =
                        (com.fenlenor.android.model.MyRankResponse.MyRankUser) target;
                RankViewHolder holder = (RankViewHolder) payload;
                Intent intent;
                // Tapping your own entry opens the owner profile with no extras; other users' rows
                // carry their id, name, avatar, XP, rank and is_me.
                if (user.is_me) {
                    intent = new Intent(holder.itemView.getContext(), OwnerProfileActivityActivity.class);
                } else {
                    intent = new Intent(holder.itemView.getContext(), OtherPersonProfileActivity.class);
                    intent.putExtra("student_id", user.student_id);
                    intent.putExtra("name", user.name);
                    intent.putExtra("avatar", user.avatar);
                    intent.putExtra("total_xp", user.total_xp);
                    intent.putExtra("rank", user.rank);
                    intent.putExtra("is_me", user.is_me);
                }
                holder.itemView.getContext().startActivity(intent);
                break;
            }
            case 9: {
                LikersAdapter adapter = (LikersAdapter) target;
                com.fenlenor.android.model.FeedMessage.Liker liker =
                        (com.fenlenor.android.model.FeedMessage.Liker) payload;
                Intent intent;
                if (liker.is_me) {
                    intent = new Intent(adapter.activity, OwnerProfileActivityActivity.class);
                } else {
                    intent = new Intent(adapter.activity, OtherPersonProfileActivity.class);
                    long sid;
                    // A user_id that is null or not numeric fails parsing, so -1 is sent as the
                    // student id.
                    try {
                        sid = Long.parseLong(liker.user_id);
                    } catch (Exception e) {
                        sid = -1;
                    }
                    // Sent as an int, as kinds 6 and 7 send it and the profile reads it.
                    intent.putExtra("student_id", (int) sid);
                    intent.putExtra("name", liker.display_name);
                }
                adapter.activity.startActivity(intent);
                break;
            }
            case 10: {
                TicketAdapter adapter = (TicketAdapter) target;
                com.fenlenor.android.model.SupportModels.Ticket ticket =
                        (com.fenlenor.android.model.SupportModels.Ticket) payload;
                // The Context comes from the adapter's listener target, which must be a
                // TicketsLoadCallback holding the activity.
                TicketsLoadCallback parent = (TicketsLoadCallback) adapter.listener.target;
                Context context = parent.activity;
                context.startActivity(new Intent(context, SupportConversationActivity.class)
                        .putExtra("ticket_id", ticket.ticket_id));
                break;
            }
            case 11: {
                ExamFragment fragment = (ExamFragment) target;
                // While the fragment is busy, taps on providers are ignored and the selection does
                // not change.
                if (!fragment.busy) {
                    String providerKey =
                            ((ExamAvailabilityResponse.Provider) payload).provider;
                    // The selected key is stored before the animation and progress change, and
                    // updateSelectionState runs last so it reads the new key.
                    fragment.viewModel.selectedExamKey = providerKey;
                    ((LottieAnimationView) fragment.binding.animation).playAnimation();

                    ((ProgressBar) fragment.binding.progress).setProgressDrawable(fragment.requireContext().getDrawable(R.drawable.progress_yellow));
                    androidx.fragment.app.H.a((ProgressBar) fragment.binding.progress, 75, 100, 500L);

                    fragment.updateSelectionState();
                }
                break;
            }
            default: {
                HomeFragment fragment = (HomeFragment) target;
                HomeDecisionItem item = (HomeDecisionItem) payload;
                // The dialog opens only when the card is still the current one, no refresh is
                // running, and the item has a decision whose id can be passed on.
                if (fragment.isCardCurrent(item) && !fragment.refreshing && item.decision != null) {
                    Context context = fragment.requireContext();
                    ThemePalette palette = null;
                    String tone = item.tone;
                    if (tone != null) {
                        palette = ThemePalette.fromKey(tone);
                    }
                    String decisionId = item.decision.decision_id;
                    android.os.Bundle args = new android.os.Bundle();
                    args.putString("decision_id", decisionId);
                    DialogBuilder dialog = EventBus.createFromContext(context, "home_dismiss_card");
                    // When no palette was resolved, either because the tone is null or because
                    // fromKey returned null, the dialog uses blue.
                    String accent = (palette == null
                            ? ThemePalette.blue : palette).name;
                    DialogSpec spec = (DialogSpec) dialog.state;
                    spec.palette = accent;
                    dialog.setTitleRes(2131951917);
                    dialog.setBodyRes(2131951915);
                    dialog.addPrimaryAction(2131951916, "dismiss_card");
                    dialog.addTextAction(2131951914, "back");
                    // This dialog is built with two action buttons, dismiss set to 2 and
                    // restorable turned off, unlike the one-button dialogs above. The decision id
                    // travels in the cache Bundle.
                    spec.dismiss = 2;
                    spec.restorable = false;
                    dialog.cache = args;
                    dialog.showFromFragment(fragment);
                }
                break;
            }
        }
    }
}
