/*
 * Retrofit callback for the login OTP request that records telemetry and routes the result to one
 * of three OtpView outcomes: code sent, wait before retrying, or an error text.
 */
package app.api.callback;

import com.fenlenor.android.model.OtpRequestResponse;
import com.fenlenor.android.util.Telemetry;

import app.network.ApiErrors;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the OTP request: reports the resend wait on success, the server's
 * resend delay when one is given, or an error message otherwise.
 */
public final class OtpRequestCallback2 implements Callback {
    public final OtpView callback;

    public final HomeRepository repository;

    public OtpRequestCallback2(HomeRepository repository, OtpView callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // A transport failure is reported to telemetry with its throwable and shown as a fixed
        // connection message.
        Telemetry.reportError("auth_otp_request_failed", th);
        String log = "لطفاً اینترنت خود را بررسی کنید و دوباره تلاش کنید.";
        Gson gson = ApiErrors.gson;
        callback.showError("ارتباط با سرور برقرار نشد. " + log);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((OtpRequestResponse) response.body()).success) {
            Telemetry.reportEvent("auth_otp_requested", Telemetry.mapOf("purpose", "login", "http_status", response.code()));
            // The resend wait falls back to 60 seconds when data or the field is missing or not
            // positive, so 45 stays 45 while 0 or -5 becomes 60. The dev code is null when there
            // is no data.
            callback.showOtpSent((((OtpRequestResponse) response.body()) == null || ((OtpRequestResponse) response.body()).data == null || ((OtpRequestResponse) response.body()).data.resend_available_in_seconds == null || ((OtpRequestResponse) response.body()).data.resend_available_in_seconds.intValue() <= 0) ? 60 : ((OtpRequestResponse) response.body()).data.resend_available_in_seconds.intValue(), ((OtpRequestResponse) response.body()).data != null ? ((OtpRequestResponse) response.body()).data.dev_otp_code : null);
            return;
        }
        Telemetry.reportEvent("auth_otp_request_failed", Telemetry.mapOf("purpose", "login", "http_status", response.code()));
        // On a non-success reply, a server resend delay found by resendAvailableInSeconds takes
        // priority over a generic error message.
        Integer delay = HomeRepository.resendAvailableInSeconds(response);
        if (delay != null) {
            callback.showRetryAfter(delay);
            return;
        }
        String purpose = "login";
        // buildErrorMessage picks the text from the HTTP status, with the purpose fixed to login.
        callback.showError(HomeRepository.buildErrorMessage(response.code(), purpose, repository));
    }
}
