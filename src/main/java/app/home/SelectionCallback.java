/*
 * Finishes a home-card request: a survey choice in mode 0 or a defer request in mode 1. Both modes
 * ignore results for a card that is no longer current or that belongs to another account.
 * Otherwise they clear the refreshing flag and re-enable the button. Success schedules a
 * repository refresh and reloads the home, while failure posts a fixed toast.
 */
package app.home;

import android.widget.TextView;

import com.fenlenor.android.util.AppUtils;
import app.api.callback.ResultListener;

public final class SelectionCallback implements ResultListener {
        public final int mode; // 0: surveySelected, 1: deferSelected
        public final HomeFragment fragment;
        public final HomeDecisionItem card;
        public final TextView button;

        /**
         * The mode comes straight from the caller. Any value other than 0 takes the defer path.
         */
        public SelectionCallback(HomeFragment fragment, HomeDecisionItem card, TextView button, int mode) {
            this.mode = mode;
            this.fragment = fragment;
            this.card = card;
            this.button = button;
        }

        @Override
        public final void onResult(boolean success) {
            int mode = this.mode;
            HomeFragment fragment = this.fragment;
            HomeDecisionItem card = this.card;
            TextView button = this.button;
            if (mode == 0) {
                // The stale check comes before re-enabling, so the button of a replaced card and
                // the refreshing flag are left as they are.
                if (fragment.viewBinding == null || fragment.currentCard != card || !fragment.isCurrentAccount(card.accountKey))
                    return;
                fragment.refreshing = false;
                button.setEnabled(true);
                if (success) {
                    fragment.homeRepository.scheduleRefresh();
                    fragment.loadHome(true);
                } else {
                    AppUtils.postMainToast(fragment.requireContext(),
                            "\u0627\u0646\u062a\u062e\u0627\u0628\u062a \u062b\u0628\u062a \u0646\u0634\u062f\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646.");
                }
            } else {
                if (fragment.viewBinding == null || fragment.currentCard != card || !fragment.isCurrentAccount(card.accountKey))
                    return;
                fragment.refreshing = false;
                button.setEnabled(true);
                if (success) {
                    // A successful defer records the deferral for the card's type before the
                    // refresh is scheduled and the home reloaded.
                    fragment.deferPrompt(card.cardType);
                    fragment.homeRepository.scheduleRefresh();
                    fragment.loadHome(true);
                } else {
                    AppUtils.postMainToast(fragment.requireContext(),
                            "\u062a\u0639\u0648\u06cc\u0642 \u062b\u0628\u062a \u0646\u0634\u062f\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646.");
                }
            }
        }
    }
