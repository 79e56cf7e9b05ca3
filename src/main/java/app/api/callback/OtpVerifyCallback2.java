/*
 * Retrofit callback for login OTP verification. A valid reply has its access token and user
 * details saved, then starts the attribution upload and device registration. It then hands off to
 * an identity request whose IdentityMeCallback completes the caller's listener. Any invalid reply
 * or network error ends in onError instead.
 */
package app.api.callback;

import android.content.Context;

import com.google.android.gms.internal.measurement.h2_2;
import com.fenlenor.android.model.OtpVerifyResponse;
import com.fenlenor.android.util.Telemetry;

import storage.PhoneStorage;

import api.ApiService;

import app.session.StudentSession;

import app.callbacks.ApiCallback;

import app.auth.OtpResultListener;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the session from a successful OTP verification, then loads the
 * user's identity before reporting back to the caller's callback.
 */
public final class OtpVerifyCallback2 implements Callback {
    public final OtpResultListener callback;

    public final Context context;

    public final HomeRepository repository;

    public OtpVerifyCallback2(HomeRepository repository, Context context, OtpResultListener callback) {
        this.repository = repository;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        Telemetry.reportError("auth_otp_verify_failed", th);
        // A network failure gives a connection message, and this path reports only onError.
        callback.onError("خطای اتصال");
    }

    @Override
    public final void onResponse(Call call, Response response) {
        OtpVerifyResponse.Session session;
        String userId;
        String userName;
        OtpVerifyResponse result = (OtpVerifyResponse) response.body();
        // Every missing piece, from the HTTP status to the access token, is handled the same way
        // and shown as a wrong-code message; only telemetry records the status.
        if (!response.isSuccessful() || result == null || !result.success || result.data == null || (session = result.data.session) == null || session.access_token == null) {
            Telemetry.reportEvent("auth_otp_verify_failed", Telemetry.mapOf("purpose", "login", "http_status", response.code()));
            callback.onError("کد اشتباه است");
            return;
        }
        String token = result.data.session.access_token;
        OtpVerifyResponse.ApiUser userObj = result.data.user;
        // The user object is optional, so the id and name may be saved as null alongside a valid
        // token.
        if (userObj != null) {
            userId = userObj.id;
        } else {
            userId = null;
        }
        if (userObj != null) {
            userName = result.data.user.name;
        } else {
            userName = null;
        }
        StudentSession.saveLogin(context, token, userId, userName);
        Telemetry.setUserId(userId);
        HashMap payload = PhoneStorage.buildAttributionParams(repository.appContext);
        ApiService apiService = repository.api;
        // The attribution upload is queued and not waited on; the flow continues at once.
        apiService.attachAttribution(payload).enqueue(new ApiCallback(17, repository, null, false));
        Telemetry.reportEvent("auth_otp_verified", Telemetry.mapOf("purpose", "login", "new_user", Boolean.FALSE, "http_status", response.code()));
        dialogs.DialogHub.syncDeviceRegistration(context);
        // The listener is passed on, so the caller hears back only after the identity response or
        // its failure.
        apiService.getIdentityMe().enqueue(new IdentityMeCallback(context, callback));
    }
}
