/*
 * Callback object whose kind field picks the branch it runs, serving both as an activity-result
 * callback for HomeFragment and as a StudyActionListener. Activity results either finish a logged
 * home decision and reload, or handle a contacts-access answer. In both cases pending values
 * stored on the fragment are read and cleared first, and nothing happens if the view is gone or
 * the account changed. StudyActionListener results confirm a stored preference, dismiss the
 * current card through the repository, or clear the fragment's shown card.
 */
package app.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import app.contacts.ContactsFragment;
import app.events.EventBus;
import com.fenlenor.android.R;
import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.MainActivity;
import dialog.StudyActionListener;

/**
 * Holds a reference to its fragment and reads and writes that fragment's fields directly.
 */
public final class HomeCallback implements StudyActionListener, ActivityResultCallback {

    /** Selects which handler an invocation runs. */
    public final int kind;
    public final HomeFragment owner;

    public HomeCallback(HomeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object result) {
        int kind = this.kind;
        // The result must be a non-null Boolean, because it is unboxed in both branches.
        Boolean granted = (Boolean) result;
        switch (kind) {
            case 3: {
                HomeFragment fragment = this.owner;
                // The pending ids are taken and cleared before any check, so a later result cannot
                // reuse them even when this one is ignored.
                String decisionId = fragment.cachedDeviceId;
                String accountId = fragment.cachedPlan;
                fragment.cachedDeviceId = null;
                fragment.cachedPlan = null;
                // The event is logged only when a decision id was pending, but the home screen
                // reloads in any case once the view and account still match.
                if (fragment.viewBinding != null && fragment.isCurrentAccount(accountId)) {
                    if (decisionId != null) {
                        fragment.homeRepository.logHomeEvent(decisionId, granted.booleanValue() ? "completed" : "failed", success -> { /* the reload below shows the next decision either way */ });
                    }
                    fragment.loadHome(true);
                }
                return;
            }
            default: {
                HomeFragment fragment = this.owner;
                // The pending account id is cleared right away; a null id means no request is
                // outstanding, and the result is then ignored.
                String accountId = fragment.cachedAccountId;
                fragment.cachedAccountId = null;
                // The result is dropped if the view was destroyed, another account is active or an
                // app update is required.
                if (accountId != null && fragment.viewBinding != null && fragment.isCurrentAccount(accountId) && !fragment.isUpdateRequired()) {
                    if (granted) {
                        // Access was granted: the event bus is notified first, and
                        // ContactsFragment opens only when the host is MainActivity.
                        EventBus.onContactsAccessGranted(fragment.requireContext());
                        if (fragment.getActivity() instanceof MainActivity) {
                            ((MainActivity) fragment.getActivity()).showFragment(new ContactsFragment(), false);
                        }
                    } else {
                        // Access was denied: the contact-discovery prompt is postponed, a toast is
                        // shown and the home screen reloads.
                        fragment.deferPrompt("contact_discovery");
                        AppUtils.postMainToast(fragment.requireContext(), "\u0628\u062f\u0648\u0646 \u0627\u062c\u0627\u0632\u0647 \u0634\u0645\u0627 \u0628\u0647 \u0645\u062e\u0627\u0637\u0628\u0627\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0646\u062f\u0627\u0631\u06cc\u0645.");
                        fragment.loadHome(true);
                    }
                }
            }
        }
    }

    @Override
    public void onAction(CacheHelper result) {
        switch (kind) {
            case 0: {
                HomeFragment fragment = this.owner;
                // Putting the constant first makes a null value compare false; the flag is saved
                // before loadHome(false) runs.
                if ("confirmed".equals((String) result.value) && fragment.isAdded()) {
                    fragment.requireContext().getSharedPreferences("home_prompts", 0).edit().putBoolean("bazaar_auto_update_confirmed", true).apply();
                    fragment.loadHome(false);
                }
                return;
            }
            case 1: {
                HomeFragment fragment = this.owner;
                if (!"dismiss_card".equals((String) result.value)) {
                    return;
                }
                HomeDecisionItem decision = fragment.currentCard;
                // For this kind, result.callback must be a Bundle; the id it carries has to match
                // the current card's decision id.
                String decisionId = ((Bundle) result.callback).getString("decision_id");
                if (decision != null && decision.decision != null && decisionId != null && decisionId.equals(decision.decision.decision_id) && fragment.cardView != null) {
                    TextView dismissAction = fragment.cardView.findViewById(R.id.btn_dismiss);
                    // The guards are checked again before any change, and the refreshing flag
                    // keeps a second dismissal from starting while one is in progress.
                    if (dismissAction == null || !fragment.isCardCurrent(decision) || fragment.refreshing || decision.decision == null || decision.card == null || !decision.card.can_dismiss) {
                        return;
                    }
                    // The refreshing flag is set and the button disabled before the event is sent;
                    // SelectionCallback receives the fragment, the decision and the button for the
                    // reply.
                    fragment.refreshing = true;
                    dismissAction.setEnabled(false);
                    fragment.homeRepository.logHomeEvent(decision.decision.decision_id, "dismissed", new SelectionCallback(fragment, decision, dismissAction, 0));
                }
                return;
            }
            default:
                // Every other kind simply forgets the card that was shown.
                this.owner.shownCard = null;
        }
    }
}
