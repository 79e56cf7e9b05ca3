/*
 * Handles the reply to a referral-code change on the signup draft and reports the outcome through
 * ReferralResultHandler. A valid draft whose referral is marked "refused" becomes an error result.
 * Any other valid reply updates the fragment's view model, tracks the submission and refreshes the
 * grid when the binding is ready. Invalid replies map to a reason string from the error envelope
 * or the status code.
 */
package app.api.callback;

import android.text.TextUtils;

import com.fenlenor.android.model.ApiErrorEnvelope;
import com.fenlenor.android.model.SignupDraftResponse;

import app.handlers.StatsGridUpdateTask;
import com.google.gson.Gson;
import app.network.ApiErrors;
import app.otp.ReferralCodeFragment;
import app.otp.ReferralResultHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReferralCallback implements Callback<SignupDraftResponse> {
    public final HomeRepository owner;
    public final ReferralResultHandler callback;

    public ReferralCallback(HomeRepository owner, ReferralResultHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<SignupDraftResponse> call, Response<SignupDraftResponse> response) {
        // HomeRepository.isSignupDraftValid decides validity, and the dereferences below rely on
        // it.
        if (HomeRepository.isSignupDraftValid(this.owner, response)) {
            SignupDraftResponse.Referral referral = response.body().data.referral;
            if (referral != null && "refused".equals(referral.status)) {
                // A refusal with no reason is reported as "referral_program_paused".
                String reason = TextUtils.isEmpty(referral.reason)
                        ? "referral_program_paused"
                        : referral.reason;
                this.callback.handleResult(response.code(), reason);
            } else {
                ReferralCodeFragment frag = (ReferralCodeFragment) this.callback.fragment;
                // callback.phone holds the applied code. When it is null the info is cleared too,
                // so code and info are set or unset together.
                frag.viewModel.appliedReferralCode = (String) this.callback.phone;
                frag.viewModel.appliedReferralInfo = (String) this.callback.phone != null ? (String) this.callback.trigger : null;
                frag.viewModel.submitting = false;

                String trigger = (String) this.callback.trigger;
                // A null code means the referral was removed, not attached.
                String result = (String) this.callback.phone != null ? "attached" : "removed";

                // The status is fixed at 200 because this path is reached only through a valid
                // draft reply.
                ReferralCodeFragment.trackReferralSubmitted(trigger, result, null, 200);
                if (frag.isBindingReady()) {
                    ((StatsGridUpdateTask) this.callback.handler).run();
                }
            }
        } else {
            Gson gson = ApiErrors.gson;
            // Only a String "reason" in the error details is read. Other types leave errorReason
            // null.
            ApiErrorEnvelope envelope = ApiErrors.parseErrorEnvelope(response.errorBody());
            String errorReason = null;
            if (envelope != null && envelope.error != null && envelope.error.details != null) {
                Map<String, Object> details = envelope.error.details;
                Object reasonObj = details.get("reason");
                if (reasonObj instanceof String) {
                    errorReason = (String) reasonObj;
                }
            }
            if ("referral_code_invalid".equals(errorReason)) {
                this.callback.handleResult(response.code(), "referral_code_invalid");
            } else {
                // Status fallback: 429 gives "rate_limited", 422 gives "request_error", and any
                // other code (for example 503) gives "no_answer".
                String fallbackReason = response.code() == 429 ? "rate_limited" : (response.code() == 422 ? "request_error" : "no_answer");
                this.callback.handleResult(response.code(), fallbackReason);
            }
        }
    }

    @Override
    public void onFailure(Call<SignupDraftResponse> call, Throwable t) {
        // Code 0 marks a failure with no HTTP response.
        this.callback.handleResult(0, "network");
    }
}
