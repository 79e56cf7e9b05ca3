/*
 * Handles the result of two survey calls for a home card, sharing one InstallSignal whose status
 * field tracks progress. Mode 0 follows opening the satisfaction CTA, and mode 1 follows
 * submitting a rating. Both write the new status and then refresh the survey dialog through the
 * fragment. A state the fragment no longer treats as current is marked 7. A successful submit also
 * replaces the current card with a refreshing card and, if the fragment is visible, reloads the
 * home.
 */
package app.home;

import app.api.callback.ResultListener;
import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.InstallSignal;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.dialog.catalog.SatisfactionDialog;

public final class CtaCallback implements ResultListener {
        public final int mode; // 0: openSatisfactionCta, 1: submitSatisfaction
        public final HomeFragment fragment;
        public final HomeDecisionItem card;
        public final InstallSignal state;

        /**
         * Only the argument order chooses the mode: card before state gives mode 0, and state
         * before card gives mode 1.
         */
        public CtaCallback(
                HomeFragment fragment,
                HomeDecisionItem card,
                InstallSignal state
        ) {
            this.mode = 0;
            this.fragment = fragment;
            this.card = card;
            this.state = state;
        }

        public CtaCallback(
                HomeFragment fragment,
                InstallSignal state,
                HomeDecisionItem card
        ) {
            this.mode = 1;
            this.fragment = fragment;
            this.state = state;
            this.card = card;
        }

        @Override
        public final void onResult(boolean success) {
            if (mode == 0) {
                HomeFragment fragment = this.fragment;
                HomeDecisionItem card = this.card;
                InstallSignal state = this.state;
                // When the fragment no longer considers this card and state current, status
                // becomes 7 and the dialog is refreshed, with nothing else applied.
                if (!fragment.isSurveyStateCurrent(card, state)) {
                    state.status = 7;
                    fragment.refreshSurveyDialog(card, state);
                    return;
                }
                // Only status 2 advances: to 3 on success and 4 on failure. Any other status keeps
                // its value, but the dialog is still refreshed.
                if (state.status == 2) {
                    state.status = success ? 3 : 4;
                }
                if (success) {
                    String decisionId = card.decision.decision_id;
                    // The decision id is recorded as shown only when the call succeeded, together
                    // with the click telemetry.
                    fragment.shownDecisionIds.add(decisionId);
                    Telemetry.reportEvent("home_card_cta_clicked", Telemetry.mapOf("card_type", card.cardType, "decision_id", card.decision.decision_id));
                }
                fragment.refreshSurveyDialog(card, state);
            } else {
                HomeFragment fragment = this.fragment;
                InstallSignal state = this.state;
                HomeDecisionItem card = this.card;
                if (success) {
                    if (state.status == 5) {
                        state.status = 6;
                    }
                    fragment.refreshSurveyDialog(card, state);
                    // The dialog is refreshed unconditionally. The card swap and reload happen
                    // only if this card is still the current one, at the current render slot, for
                    // the current account.
                    if (fragment.viewBinding == null || fragment.currentCard != card || card.slot != fragment.renderVersion || !fragment.isCurrentAccount(card.accountKey)) {
                        return;
                    }
                    // Incrementing loadGeneration makes any BootstrapObserver from an earlier load
                    // discard its result, so that result can't overwrite the refreshing card.
                    fragment.loadGeneration++;
                    fragment.resetCardState();
                    fragment.renderCard(fragment.createCard(
                            "learning_refreshing",
                            "\u0646\u0638\u0631\u062a \u062b\u0628\u062a \u0634\u062f",
                            "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0642\u062f\u0645 \u0628\u0639\u062f\u06cc\u2026",
                            "\u0628\u0631\u0631\u0633\u06cc \u062f\u0648\u0628\u0627\u0631\u0647",
                            new ActionRunnable(fragment, 0),
                            false
                    ));
                    if (fragment.isVisible()) {
                        SatisfactionDialog d = fragment.findSurveyDialog();
                        // The success toast is skipped when the survey dialog is open and already
                        // marked submitted.
                        if (d == null || !d.submitted) {
                            AppUtils.postMainToast(fragment.requireContext(), fragment.getString(R.string.toast_received_feedback));
                        }
                        fragment.loadHome(false);
                    }
                } else {
                    if (!fragment.isSurveyStateCurrent(card, state)) {
                        state.status = 7;
                        fragment.refreshSurveyDialog(card, state);
                        return;
                    }
                    // A failed submit moves status 5 back to 3. Other statuses are left unchanged.
                    if (state.status == 5) {
                        state.status = 3;
                    }
                    // When the dialog is open for the card on screen, it is blocked and redrawn.
                    // Otherwise a failure toast appears, but only if the fragment is visible.
                    SatisfactionDialog d = fragment.shownCard == card ? fragment.findSurveyDialog() : null;
                    if (d != null) {
                        d.submitBlocked = true;
                        d.refreshView();
                    } else if (fragment.isVisible()) {
                        AppUtils.postMainToast(fragment.requireContext(), fragment.getString(R.string.toast_feedback_failed));
                    }
                }
            }
        }
    }
