/*
 * Sends a referral code to the server and settles the locally pending referral from the answer.
 * The code comes from PhoneStorage's pending referral, and the outcome lands in StudentSession as
 * a signup notice. A shared atomic flag keeps claims from overlapping, and trackResult reports an
 * outcome as a telemetry event.
 */
package referral;

import android.content.Context;

import app.api.callback.HomeRepository;
import app.session.StudentSession;

import com.fenlenor.android.model.ApiErrorEnvelope;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.PhoneStorage;

/**
 * Claims a remembered referral code for the signed-in account. Callers set inFlight with
 * compareAndSet before attachCode, so one claim runs at a time; the claim clears it when done.
 */
public final class ReferralTracker {
    /**
     * Shared across the whole process. attachCode only ever sets it back to false, in both
     * callback paths; setting it to true is the caller's job.
     */
    public static final AtomicBoolean inFlight = new AtomicBoolean(false);

    private ReferralTracker() {}

    /**
     * Reports how a referral claimed during a flow ended: where the code came from, the outcome
     * ("accepted" or the refusal code) and the flow, in the form ReferralActivity reports claims.
     */
    public static void trackResult(String source, String outcome, String flow) {
        // Only the exact string "accepted" counts as success. The reason is sent as null for
        // success and as the outcome code otherwise.
        boolean accepted = "accepted".equals(outcome);
        Telemetry.reportEvent("referral_code_claimed", Telemetry.mapOf("source", source, "accepted", accepted,
                "reason", accepted ? null : outcome, "entry_point", flow));
    }

    /** The body of a referral claim: the normalized code and where it came from. */
    public static HashMap<String, Object> claimBody(Context context, String code, String source) {
        // Built the same way as the request body in attachCode: a null source becomes manual_code.
        HashMap<String, Object> body = new HashMap<>();
        body.put("referral_code", code);
        body.put("source", source != null ? source : "manual_code");
        return body;
    }

    /**
     * An accepted claim or a final refusal ends the pending referral and leaves its outcome as the
     * notice MainActivity shows once; a retryable error or no answer keeps it for the next start.
     */
    public static void attachCode(Context context, String code, String source) {
        // The callback holds the application context instead of the caller's, so a finished
        // activity is not kept alive until the reply arrives.
        final Context appContext = context.getApplicationContext();
        HashMap<String, Object> body = new HashMap<>();
        body.put("referral_code", code);
        body.put("source", source != null ? source : "manual_code");
        HomeRepository repository = new HomeRepository(appContext);
        // enqueue returns at once; the outcome is decided only inside the callback below.
        repository.api.claimReferral(body).enqueue(new Callback<ApiResponse<Map<String, Object>>>() {
            @Override
            public void onResponse(Call<ApiResponse<Map<String, Object>>> call, Response<ApiResponse<Map<String, Object>>> response) {
                try {
                    String outcome;
                    if (response.isSuccessful()) {
                        outcome = "accepted";
                    } else {
                        // This is the default refusal when the server sends no readable error
                        // code.
                        outcome = "referral_outcome_cannot_claim";
                        ApiErrorEnvelope envelope = null;
                        try {
                            if (response.errorBody() != null) {
                                // string() consumes the error body, so it can be read only once.
                                // Any IO or parse failure falls to the catch.
                                envelope = new Gson().fromJson(response.errorBody().string(), ApiErrorEnvelope.class);
                            }
                        } catch (Exception ignored) {
                            // An unreadable error body keeps the generic outcome.
                        }
                        if (envelope != null && envelope.error != null && envelope.error.code != null) {
                            outcome = envelope.error.code;
                        }
                        // Returning keeps the pending referral for a later attempt. For example, a
                        // 503 returns here, while a 4xx whose code is not retryable goes on to
                        // clear the referral and store that code as the notice.
                        if (AppUtils.isRetryableError(outcome) || response.code() >= 500) return;
                    }
                    // Reached for an accepted claim and for a final refusal alike.
                    PhoneStorage.clearPendingReferral(appContext);
                    StudentSession.saveSignupReferralNotice(appContext, outcome);
                } finally {
                    // finally also runs on the early return, so a retryable error still frees the
                    // flag for the next attempt.
                    inFlight.set(false);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Map<String, Object>>> call, Throwable t) {
                // A transport failure leaves the pending referral untouched, so it stays for the
                // next start.
                inFlight.set(false);
            }
        });
    }
}
