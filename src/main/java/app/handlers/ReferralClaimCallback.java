/*
 * Receives the server's answer to one referral claim and reports a single outcome string to
 * ReferralActivity.onClaimResult. It always passes back the code and source it was built with, so
 * the activity can tell which claim the outcome belongs to. Both paths first check whether the
 * activity is dead, and drop the answer if it is.
 */
package app.handlers;

import app.network.ApiErrors;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.view.activity.ReferralActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a manual or queued referral claim: "accepted" on success, otherwise the server's error
 * code ("network" or "referral_claim_failed" when there is none, both retryable), handed to
 * onClaimResult.
 */
public final class ReferralClaimCallback implements Callback<ApiResponse<Map<String, Object>>> {

    public final ReferralActivity activity;
    public final String code;
    public final String source;

    public ReferralClaimCallback(ReferralActivity activity, String code, String source) {
        this.activity = activity;
        this.code = code;
        this.source = source;
    }

    @Override
    public void onResponse(Call<ApiResponse<Map<String, Object>>> call, Response<ApiResponse<Map<String, Object>>> response) {
        if (ReferralActivity.isActivityDead(activity)) {
            return;
        }
        ApiResponse<Map<String, Object>> body = response.body();
        // Success needs all three: an HTTP 2xx, a parsed body and a true status flag. For example,
        // a 200 whose body has status false falls through to the error path.
        if (response.isSuccessful() && body != null && body.status) {
            activity.onClaimResult(code, source, "accepted");
            return;
        }
        String reason = ApiErrors.getErrorCode(response);
        activity.onClaimResult(code, source, reason != null ? reason : "referral_claim_failed");
    }

    @Override
    public void onFailure(Call<ApiResponse<Map<String, Object>>> call, Throwable t) {
        if (ReferralActivity.isActivityDead(activity)) {
            return;
        }
        activity.onClaimResult(code, source, "network");
    }
}
