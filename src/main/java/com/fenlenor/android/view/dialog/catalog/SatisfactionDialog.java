/*
 * Shows a rating survey with five rating views and a reason field. The survey state comes from the
 * host HomeFragment by decision_id through findDecision, and refreshView redraws every control
 * from that state's numeric status, selectedRating and the reason text. onActionRequested handles
 * "send": once submitted it forwards "done"; at status 4 it marks the survey acted on the shown
 * home card. Otherwise, after two eligibility checks, it sets the state's status to 5 and posts
 * the rating through the home repository's API, with the outcome reported to a CtaCallback. Seeing
 * status 6 hides the form and latches submitted, after which refreshView does nothing.
 */
package com.fenlenor.android.view.dialog.catalog;

import androidx.core.view.ViewCompat;

import app.api.callback.HomeRepository;
import app.handlers.MultiTextWatcher;
import app.home.CtaCallback;
import app.home.HomeDecisionItem;
import app.home.HomeFragment;
import app.network.SatisfactionSubmitCallback;
import app.session.StudentSession;
import tasks.DelayedRunnable;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.InstallSignal;
import com.fenlenor.android.util.ThemePalette;

import dialog.MoroDialogFragment2;

import java.util.HashMap;

public class SatisfactionDialog extends MoroDialogFragment2 {

    /**
     * Order sets the value: the view at array index i stands for rating i + 1, so nps_1 is 1 and
     * nps_5 is 5.
     */
    public static final int[] ratingViewIds = {
            R.id.nps_1, R.id.nps_2, R.id.nps_3, R.id.nps_4, R.id.nps_5
    };

    public View ratingContainer;
    public TextView[] ratingViews;
    public EditText reasonInput;

    public String decisionId;
    /**
     * Ratings strictly below this value need a reason; the payload can override the default of 4.
     */
    public int reasonRequiredBelow = 4;
    /**
     * 0 means no rating chosen; taps set 1 to 5.
     */
    public int selectedRating = 0;
    /**
     * Set only by refreshView at status 6; from then on refreshView returns early and "send" acts
     * as "done".
     */
    public boolean submitted = false;
    /**
     * Cleared on each rating tap and on an eligible send; while true the default stage becomes 7.
     */
    public boolean submitBlocked = false;
    /**
     * Lets refreshView call updateText only when the hint text actually changes.
     */
    public String lastStatusText = null;

    @Override
    public final void onStart() {
        super.onStart();
        if (getView() == null) return;

        // Sin decisión vigente el diálogo se cierra.
        if (!submitted && findDecision() == null) {
            dismiss();
            return;
        }

        // Resizing the window for the soft keyboard keeps the reason field reachable while typing.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    @Override
    public final boolean onActionRequested(String actionId) {
        // Any other action is left unhandled by returning false.
        if (!"send".equals(actionId)) return false;

        if (submitted) {
            onActionClicked("done");
            return true;
        }

        InstallSignal currentDecision = findDecision();
        // Starts at 4 and may be replaced by the card's configured reason_required_below; the
        // first eligibility check instead uses the payload-derived reasonRequiredBelow.
        int threshold = 4;
        // At status 4 the send button acts as "continue": the home card is marked only if one is
        // shown and the host's state for this id is still at status 4.
        if (currentDecision != null && currentDecision.status == 4) {
            RatingHost host = getRatingHost();
            if (host != null && decisionId != null) {
                HomeFragment home = (HomeFragment) host;
                HomeDecisionItem item = home.shownCard;
                InstallSignal state = home.surveyStateFor(decisionId);
                if (item != null && state != null && state.status == 4)
                    home.markSurveyActed(item, state);
            }
            refreshView();
            return true;
        }

        RatingHost host = getRatingHost();
        String reason = reasonInput == null || reasonInput.getText() == null
                ? null
                : reasonInput.getText().toString();
        // The first check uses the dialog's threshold and the raw, untrimmed reason text.
        if (host != null && currentDecision != null && decisionId != null
                && currentDecision.isEligibleRating(selectedRating, reasonRequiredBelow, reason)) {
            submitBlocked = false;
            String id = decisionId;
            int rating = selectedRating;
            HomeFragment home = (HomeFragment) host;
            HomeDecisionItem item = home.shownCard;
            InstallSignal state = home.surveyStateFor(id);
            // The second check only runs when a card is shown, carries a satisfaction rating
            // config, and isSurveyStateCurrent accepts this state.
            if (item != null && state != null && item.satisfactionRating != null && home.isSurveyStateCurrent(item, state)) {
                Integer configuredThreshold = item.satisfactionRating.reason_required_below;
                if (configuredThreshold != null) threshold = configuredThreshold;
                String trimmedReason = null;
                // A reason is kept only for ratings from 1 to threshold - 1. Example: threshold 4,
                // rating 3 and input "  slow " give "slow"; rating 4 drops the reason entirely.
                if (rating > 0 && rating < threshold && reason != null) {
                    String trimmed = reason.trim();
                    if (!trimmed.isEmpty()) trimmedReason = trimmed;
                }
                if (state.isEligibleRating(rating, threshold, trimmedReason)) {
                    // Status moves to 5 before the request is sent, so until a result arrives
                    // refreshView shows the retry label and disables the rating views.
                    state.status = 5;
                    home.refreshSurveyDialog(item, state);
                    HomeRepository repository = home.homeRepository;
                    String itemDecisionId = item.decision.decision_id;
                    CtaCallback callback = new CtaCallback(home, state, item);
                    String token = StudentSession.getToken(repository.appContext);
                    if (token == null) {
                        // With no session token the callback gets a failure at once and no request
                        // is made.
                        callback.onResult(false);
                    } else {
                        HashMap<String, Object> body = new HashMap<>();
                        body.put("rating", rating);
                        if (trimmedReason != null && !trimmedReason.trim().isEmpty()) {
                            body.put("reason", trimmedReason.trim());
                        }
                        body.put("surface", "home");
                        body.put("trigger_key", "home_satisfaction_card");
                        body.put("platform", "android");
                        body.put("app_version_code", 10069);
                        if (itemDecisionId != null) {
                            body.put("decision_id", itemDecisionId);
                        }
                        // The request runs asynchronously; its outcome reaches the CtaCallback
                        // through SatisfactionSubmitCallback, not this method.
                        repository.api.submitSatisfaction(body).enqueue(new SatisfactionSubmitCallback(repository, token, callback));
                    }
                }
            }
        }
        // Redraws on every path, including when a check failed and nothing was sent.
        refreshView();
        return true;
    }

    /**
     * Recibe `decision_id` y umbral por payload.
     */
    @Override
    public final View createBody(LayoutInflater inflater, ViewGroup root) {
        if (payload != null) {
            decisionId = payload.getString("decision_id");
            // reason_required_below defaults to 4 when the payload lacks it.
            reasonRequiredBelow = payload.getInt("reason_required_below", 4);
        }
        View view = inflater.inflate(R.layout.view_survey_dialog, root, false);
        ratingContainer = view.findViewById(R.id.nps_container);
        ratingViews = new TextView[ratingViewIds.length];
        for (int index = 0; index < ratingViewIds.length; index++) {
            final int rating = index + 1;
            TextView ratingView = view.findViewById(ratingViewIds[index]);
            // A tap stores that view's rating, clears submitBlocked and redraws, which also
            // re-evaluates whether the reason field is needed.
            ratingView.setOnClickListener(clicked -> {
                submitBlocked = false;
                selectedRating = rating;
                refreshView();
            });
            ViewCompat.setAccessibilityDelegate(ratingView, new RatingAccessibilityDelegate(this, rating));
            ratingViews[index] = ratingView;
        }
        ratingContainer.getViewTreeObserver().addOnPreDrawListener(new ViewPreDrawListener(this, ratingContainer, 0));
        reasonInput = view.findViewById(R.id.feedback_input);
        reasonInput.addTextChangedListener(new MultiTextWatcher(5, this));
        return view;
    }

    public final InstallSignal findDecision() {
        RatingHost host = getRatingHost();
        // Null when there is no host or no decision id; refreshView treats that as status 7.
        return host == null || decisionId == null ? null : ((HomeFragment) host).surveyStateFor(decisionId);
    }

    /**
     * The parent fragment is checked before the activity, so a hosting fragment wins over the
     * activity.
     */
    public final RatingHost getRatingHost() {
        if (getParentFragment() instanceof RatingHost)
            return (RatingHost) getParentFragment();
        return getActivity() instanceof RatingHost ? (RatingHost) getActivity() : null;
    }

    public final void refreshView() {
        // Needs the inflated views; after submission the acknowledgement screen is left as it is.
        if (getView() == null || ratingViews == null || submitted) return;

        InstallSignal decision = findDecision();
        // A missing survey state is treated as status 7.
        final int status = decision == null ? 7 : decision.status;

        // Encuesta registrada: se oculta el formulario y se anuncia el cierre.
        if (status == 6) {
            submitted = true;
            ratingContainer.setVisibility(View.GONE);
            reasonInput.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard, since the reason field it served has just been removed.
            if (imm != null) imm.hideSoftInputFromWindow(reasonInput.getWindowToken(), 0);
            String message = getString(R.string.survey_ack_submitted);
            updateText(message, getString(R.string.survey_ack_submitted_desc));
            setPrimaryLabel(getString(R.string.action_dismiss), true);
            if (content != null) {
                TextView warning = content.root.findViewById(R.id.feedback_warning);
                warning.setVisibility(View.GONE);
                content.applyMargins();
            }
            showStatus(null, false);
            View announcement = getView();
            // The acknowledgement is announced because the visible content changed without a focus
            // change.
            if (announcement != null) announcement.announceForAccessibility(message);
            return;
        }

        // Rating views and the reason field are enabled for any status except 0, 5, 6 and 7; at
        // status 4 they stay enabled.
        final boolean decisionActive = status != 0 && status != 5
                && status != 6 && status != 7;
        for (int index = 0; index < ratingViews.length; index++) {
            TextView ratingView = ratingViews[index];
            final boolean selected = index + 1 == selectedRating;
            Context context = ratingView.getContext();
            ThemePalette palette = spec.getPalette();
            ratingView.setBackground(AppUtils.createRoundedBackground(context,
                    selected ? palette.tintColor : Color.WHITE,
                    Math.round(2 * context.getResources().getDisplayMetrics().density),
                    selected ? palette.mediumColor
                            : (palette.strongColor & 0x00FFFFFF) | 0x66000000,
                    16));
            ratingView.setTextColor(selected ? palette.shadeColor : -13755505);
            ratingView.setEnabled(decisionActive);
            ratingView.setAlpha(decisionActive ? 1f : 0.55f);
        }

        // With the default threshold 4, ratings 1 to 3 show the reason field and 4 or 5 hide it.
        final boolean reasonVisible = selectedRating > 0 && selectedRating < reasonRequiredBelow;
        // True only on the step from hidden to visible, so the delayed runnable is posted once per
        // appearance rather than on every redraw.
        final boolean reasonAppeared = reasonVisible && reasonInput.getVisibility() != View.VISIBLE;
        reasonInput.setVisibility(reasonVisible ? View.VISIBLE : View.GONE);
        reasonInput.setEnabled(decisionActive);
        if (reasonAppeared) reasonInput.post(new DelayedRunnable(27, this));
        final String status_message = getString(reasonVisible ? R.string.survey_reason_hint_low :
                R.string.survey_reason_hint_high);
        if (!status_message.equals(lastStatusText)) {
            lastStatusText = status_message;
            updateText(null, status_message);
        }

        String reason = reasonInput == null || reasonInput.getText() == null
                ? null
                : reasonInput.getText().toString();
        // At status 4 the primary button reads "continue" and is enabled whatever the rating.
        if (status == 4) {
            setPrimaryLabel(getString(R.string.survey_continue), true);
        } else {
            // Otherwise the button is enabled only when the state accepts this rating and reason,
            // and it reads "retry" while status is 5.
            boolean eligible = decision != null
                    && decision.isEligibleRating(selectedRating, reasonRequiredBelow, reason);
            setPrimaryLabel(getString(status == 5
                    ? R.string.survey_retry
                    : R.string.action_send_rating), eligible);
        }

        int effectiveStage;
        // Statuses 0 and 7 give stage 4; 1 gives 2; 3 gives 3; 4 and 5 give 1. Any other status
        // falls to the rating checks. Example: status 2, rating 2, threshold 4 and a blank reason
        // give stage 6 (reason required).
        if (status == 0 || status == 7) {
            effectiveStage = 4;
        } else {
            effectiveStage = switch (status) {
                case 0, 1 -> 2;
                case 3 -> 3;
                case 4, 5 -> 1;
                default -> submitBlocked ? 7
                        : selectedRating < 1 || selectedRating > 5 ? 5
                        : selectedRating < reasonRequiredBelow
                        && (reason == null || reason.trim().isEmpty())
                        ? 6 : 1;
            };
        }
        // Stage 7 maps to no text.
        String statusText = switch (effectiveStage) {
            case 1 -> getString(R.string.survey_checkout);
            case 2 -> getString(R.string.survey_delivery_failed);
            case 3 -> getString(R.string.survey_expired);
            case 4 -> getString(R.string.survey_history_view_title);
            case 5 -> getString(R.string.survey_select_prompt);
            case 6 -> getString(R.string.survey_reason_required);
            default -> null;
        };
        // Stages 3, 4 and 7 pass true as the second argument to showStatus; the others pass false.
        showStatus(statusText, effectiveStage == 3 || effectiveStage == 4 || effectiveStage == 7);
    }
}
