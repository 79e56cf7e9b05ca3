/*
 * Finishes signup OTP verification. A valid reply must carry an access token. On that reply the
 * callback saves the login, tags telemetry with the user id and sends attribution data. It then
 * settles the referral outcome, sends a verified event, syncs device registration and finally
 * requests the identity profile through IdentityMeCallback, which receives the same view. Referral
 * handling depends on whether a code was passed in and whether the server sent a referral_reward.
 * Pending referral data in PhoneStorage is either cleared, kept and re-attached, or saved again.
 * Any other reply or a transport failure shows a short fixed message on the view.
 */
package app.api.callback;

import android.content.Context;
import android.text.TextUtils;

import app.bridge.AdapterHost;
import com.google.android.gms.internal.measurement.h2_2;
import com.fenlenor.android.model.OtpVerifyResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import referral.ReferralTracker;
import app.session.StudentSession;
import storage.PhoneStorage;
import app.callbacks.ApiCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OtpVerifyCallback implements Callback<OtpVerifyResponse> {
    public final HomeRepository owner;
    public final Context context;
    public final String referralCode;
    public final String manualCodeSource;
    public final AdapterHost view;

    public OtpVerifyCallback(HomeRepository owner, Context context, String referralCode, String manualCodeSource, AdapterHost view) {
        this.owner = owner;
        this.context = context;
        this.referralCode = referralCode;
        this.manualCodeSource = manualCodeSource;
        this.view = view;
    }

    @Override
    public void onResponse(Call<OtpVerifyResponse> call, Response<OtpVerifyResponse> response) {
        OtpVerifyResponse body = response.body();
        // Each link down to session.access_token must be non-null. A success flag without a token
        // still counts as failed verification.
        if (response.isSuccessful() && body != null && body.success
                && body.data != null && body.data.session != null && body.data.session.access_token != null) {

            String token = body.data.session.access_token;
            // The user block is optional, so id and name may be saved as null alongside the token.
            String userId = body.data.user != null ? body.data.user.id : null;
            String userName = body.data.user != null ? body.data.user.name : null;

            StudentSession.saveLogin(this.context, token, userId, userName);
            Telemetry.setUserId(userId);

            HashMap attrs = PhoneStorage.buildAttributionParams(this.owner.appContext);
            // Attribution params are built from owner.appContext and sent right after login is
            // saved. The call is enqueued and not awaited, so its result does not hold up the rest
            // of this flow.
            this.owner.api.attachAttribution(attrs).enqueue(new ApiCallback(17, this.owner, null, false));

            OtpVerifyResponse.ReferralReward referralReward = body.data.referral_reward;
            AtomicBoolean inFlight = ReferralTracker.inFlight;
            Context appCtx = this.context.getApplicationContext();

            // This branch runs when no code came with this verification but the server still
            // reports a reward. In that case the code and source are read from earlier stored
            // pending referral data.
            if (this.referralCode == null && referralReward != null) {
                String remembered = AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(appCtx));
                String reward_ = PhoneStorage.getPendingReferralSource(appCtx);

                // Result rule: accepted true keeps "accepted". Accepted false uses the reason if
                // it is not blank, otherwise "no_answer". A missing accepted flag gives
                // "no_answer". For example, false with reason "  " trims to empty and yields
                // "no_answer".
                String resultCode = "accepted";
                if (referralReward.accepted != null) {
                    if (!referralReward.accepted) {
                        resultCode = (referralReward.reason != null && !referralReward.reason.trim().isEmpty())
                            ? referralReward.reason
                            : "no_answer";
                    }
                } else {
                    resultCode = "no_answer";
                }

                // An empty stored source is reported as "manual_code".
                String mobile = TextUtils.isEmpty(reward_) ? "manual_code" : reward_;
                ReferralTracker.trackResult(mobile, resultCode, "signup");

                // A final (non-retryable) result clears the pending referral and saves a notice
                // for later display. A retryable result keeps the stored code and attaches it
                // again, but only if a normalized code exists.
                if (!AppUtils.isRetryableError(resultCode)) {
                    PhoneStorage.clearPendingReferral(appCtx);
                    StudentSession.saveSignupReferralNotice(appCtx, resultCode);
                } else if (remembered != null) {
                    ReferralTracker.attachCode(appCtx, remembered, reward_);
                }

            } else if (this.referralCode == null) {
                // With no code passed in and no reward in the reply, any stored pending code is
                // simply attached again with its stored source.
                String remembered = AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(appCtx));
                if (remembered != null) {
                    ReferralTracker.attachCode(appCtx, remembered, PhoneStorage.getPendingReferralSource(appCtx));
                }
            } else {
                // A code was passed in directly. Its source comes from manualCodeSource and falls
                // back to "manual_code" when that is empty.
                String mobile = this.manualCodeSource;
                if (TextUtils.isEmpty(mobile)) mobile = "manual_code";

                String resultCode = "accepted";
                // A missing referral_reward makes both fields null, so the result below becomes
                // "no_answer".
                Boolean accepted = (referralReward != null) ? referralReward.accepted : null;
                String reason = (referralReward != null) ? referralReward.reason : null;

                if (accepted != null) {
                    if (!accepted) {
                        resultCode = (reason != null && !reason.trim().isEmpty())
                            ? reason
                            : "no_answer";
                    }
                } else {
                    resultCode = "no_answer";
                }

                ReferralTracker.trackResult(mobile, resultCode, "signup");

                // A retryable result stores the passed-in code as pending (with the flag true)
                // before attaching it, so it survives for a later attempt.
                if (!AppUtils.isRetryableError(resultCode)) {
                    PhoneStorage.clearPendingReferral(appCtx);
                    StudentSession.saveSignupReferralNotice(appCtx, resultCode);
                } else {
                    PhoneStorage.savePendingReferral(appCtx, this.referralCode, mobile, true);
                    ReferralTracker.attachCode(appCtx, this.referralCode, mobile);
                }
            }

            // new_user is sent as true on every successful verification.
            HashMap<String, Object> props2 = Telemetry.mapOf(
                "purpose", "signup",
                "new_user", true,
                "http_status", response.code()
            );
            Telemetry.reportEvent("auth_otp_verified", props2);

            dialogs.DialogHub.syncDeviceRegistration(this.context);

            // The identity fetch is the last step. It is started only after the session and the
            // referral state have been stored.
            this.owner.api.getIdentityMe().enqueue(new IdentityMeCallback(this.context, this.view));

        } else {
            HashMap<String, Object> props = Telemetry.mapOf(
                "purpose", "signup",
                "http_status", response.code()
            );
            Telemetry.reportEvent("auth_otp_verify_failed", props);
            // Any non-success reply, including one missing the token, shows the same wrong-code
            // message.
            this.view.showMessage("کد اشتباه است");
        }
    }

    @Override
    public void onFailure(Call<OtpVerifyResponse> call, Throwable t) {
        Telemetry.reportError("auth_otp_verify_failed", t);
        this.view.showMessage("خطای اتصال");
    }
}
