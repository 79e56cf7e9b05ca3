/*
 * Holds eight Object slots that each constructor fills differently: strings with a list and a
 * TaggedHolder, a referral submission's state, two sets of views, or WorkManager worker setup.
 * Only handleResult reads the slots, and only in the referral-submission layout, so it needs an
 * instance built by the ReferralCodeFragment constructor. It turns a referral claim that returned
 * an error code into view-model changes, analytics, stored pending referrals and UI updates. It
 * then either continues signup or shows an error.
 */
package app.otp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import androidx.work.Configuration;
import androidx.work.WorkerParameters;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import app.handlers.StatsGridUpdateTask;
import app.session.StudentSession;
import storage.PhoneStorage;

import com.fenlenor.android.data.TaggedHolder;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;

public final class ReferralResultHandler {
    public final Object trigger;
    public Object fragment;
    public final Object code;
    public final Object fallbackCode;
    public final Object context;
    public final Object extra;
    public final Object handler;
    public final Object phone;

    public ReferralResultHandler(String first, String second, ArrayList items, String third, String fourth, String fifth, String sixth, TaggedHolder holder) {
        this.phone = first;
        this.trigger = second;
        this.handler = items;
        this.code = third;
        this.extra = fourth;
        this.fallbackCode = fifth;
        this.context = sixth;
        this.fragment = holder;
    }

    /**
     * Slot names differ from their contents here: phone holds the referral code, code the phone
     * number, trigger the source, extra the token, fallbackCode the stored pending code and
     * handler the follow-up task.
     */
    public ReferralResultHandler(ReferralCodeFragment referralCodeFragment, String referralCode, String referralSource, StatsGridUpdateTask task, Context appContext, String phoneNumber, String token, String storedReferralCode) {
        this.fragment = referralCodeFragment;
        this.phone = referralCode;
        this.trigger = referralSource;
        this.handler = task;
        this.context = appContext;
        this.code = phoneNumber;
        this.extra = token;
        this.fallbackCode = storedReferralCode;
    }

    public ReferralResultHandler(ViewGroup group, View firstView, TextView label, View secondView, View thirdView, View fourthView, View fifthView, View sixthView, View seventhView) {
        this.phone = firstView;
        this.trigger = label;
        this.code = secondView;
        this.extra = thirdView;
        this.fallbackCode = fourthView;
        this.handler = fifthView;
        this.context = sixthView;
        this.fragment = seventhView;
    }

    public ReferralResultHandler(RelativeLayout root, FButton button, EditText input, ImageView image, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        this.phone = root;
        this.trigger = button;
        this.code = input;
        this.extra = image;
        this.fallbackCode = firstText;
        this.handler = secondText;
        this.context = thirdText;
        this.fragment = fourthText;
    }

    public ReferralResultHandler(Context context, Configuration gridSlice, TaskExecutor centerWeight, ForegroundProcessor arcLength, WorkDatabase workDatabase, WorkSpec workSpec, ArrayList params) {
        this.fragment = new WorkerParameters.RuntimeExtras();
        this.context = context.getApplicationContext();
        this.trigger = centerWeight;
        this.phone = arcLength;
        this.code = gridSlice;
        this.extra = workDatabase;
        this.fallbackCode = workSpec;
        this.handler = params;
    }

    public void handleResult(int httpStatusCode, String errorCode) {
        // A paused program is handled first. It clears all referral state and continues signup
        // without a code.
        boolean programPaused = "referral_program_paused".equals(errorCode);
        String phoneNumber = (String)this.code;
        Context appContext = (Context)this.context;
        String referralSource = (String)this.trigger;
        String token = (String)this.extra;
        ReferralCodeFragment rcf = (ReferralCodeFragment)this.fragment;
        if (programPaused) {
            ReferralCodeFragment.trackReferralSubmitted(referralSource, "referral_program_paused", null, httpStatusCode);
            // With no applied code and retry off, a later submit without a code skips the request
            // and runs the follow-up task directly.
            rcf.viewModel.appliedReferralCode = null;
            rcf.viewModel.appliedReferralInfo = null;
            rcf.viewModel.referralRetryPending = false;
            PhoneStorage.clearPendingReferral(appContext);
            StudentSession.saveSignupReferralNotice(appContext, "referral_program_paused");
            rcf.viewModel.phoneText = "";
            rcf.viewModel.referralEnabled = false;
            rcf.viewModel.referralEdited = false;
            // The state above is cleared even when the view is gone; the UI work below needs the
            // binding.
            if (!rcf.isBindingReady()) return;
            rcf.hideKeyboard(rcf.binding.referralInput);
            rcf.setPhoneText(null);
            rcf.viewModel.referralEnabled = false;
            rcf.viewModel.referralEdited = false;
            rcf.binding.referralInput.clearFocus();
            // 0 is View.VISIBLE and 8 is View.GONE, so the paused notice replaces the prompt, the
            // input and the status.
            rcf.binding.referralPausedNotice.setVisibility(0);
            rcf.binding.referralPrompt.setVisibility(8);
            rcf.binding.referralInput.setVisibility(8);
            rcf.binding.referralStatus.setVisibility(8);
            rcf.setLoading(false);
            rcf.sendSignupRequest(phoneNumber, token);
            return;
        }
        boolean invalidCode = "referral_code_invalid".equals(errorCode);
        if (!invalidCode) {
            // Any error other than invalid marks the claim for retry, so the next submit of the
            // same code is sent again instead of skipped.
            rcf.viewModel.referralRetryPending = true;
        }
        String submittedReferral = (String)this.phone;
        // no referral accepted yet: keep the code locally and continue the signup without it
        boolean localFallbackForUnreachableReferral = !invalidCode && rcf.viewModel.appliedReferralCode == null && submittedReferral != null;
        // There are three outcomes: invalid, deferred, or retry_needed. For example, an error with
        // code ABC sent and nothing applied before is deferred, and ABC is saved as pending.
        if (invalidCode) {
            ReferralCodeFragment.trackReferralSubmitted(referralSource, "referral_code_invalid", null, httpStatusCode);
            // A rejected code is removed from storage only when it is the stored pending code, so
            // a bad typed code leaves a different pending code in place.
            if (submittedReferral != null && submittedReferral.equals((String)this.fallbackCode)) {
                PhoneStorage.clearPendingReferral(appContext);
            }
        } else if (localFallbackForUnreachableReferral) {
            ReferralCodeFragment.trackReferralSubmitted(referralSource, "deferred", errorCode, httpStatusCode);
            PhoneStorage.savePendingReferral(appContext, submittedReferral, referralSource, false);
        } else {
            ReferralCodeFragment.trackReferralSubmitted(referralSource, "retry_needed", errorCode, httpStatusCode);
        }
        // Tracking and storage have already run; the view work below is skipped once the binding
        // is gone.
        if (!rcf.isBindingReady()) {
            return;
        }
        rcf.setLoading(false);
        if (invalidCode) {
            rcf.showError(2131952464);
            return;
        }
        if (localFallbackForUnreachableReferral) {
            rcf.sendSignupRequest(phoneNumber, token);
            return;
        }
        // Reached when a code was already applied or no code was sent, so the user sees an error
        // and can submit again.
        rcf.showError(2131952377);
    }
}
