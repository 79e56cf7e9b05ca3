/*
 * Turns the server's reply to a signup OTP request into one call on the OtpView: showOtpSent,
 * showRetryAfter or showError. Each outcome first sends a telemetry event tagged with purpose
 * signup, and the HTTP status when a response exists. On a failed response, HomeRepository reads
 * any retry-after delay and builds the error text.
 */
package app.api.callback;

import com.fenlenor.android.model.OtpRequestResponse;
import com.fenlenor.android.util.Telemetry;

import com.google.gson.Gson;
import app.network.ApiErrors;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OtpRequestCallback implements Callback<OtpRequestResponse> {
    public final HomeRepository owner;
    public final OtpView view;

    public OtpRequestCallback(HomeRepository owner, OtpView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onResponse(Call<OtpRequestResponse> call, Response<OtpRequestResponse> response) {
        // A 2xx status is not enough on its own. The body must exist and its success flag must be
        // true, or the reply takes the failure branch.
        if (response.isSuccessful() && response.body() != null && response.body().success) {
            HashMap<String, Object> props = Telemetry.mapOf(
                "purpose", "signup",
                "http_status", response.code()
            );
            Telemetry.reportEvent("auth_otp_requested", props);

            // devOtp stays null unless the body carries a data block, and is passed through as is.
            String devOtp = (response.body().data != null) ? response.body().data.dev_otp_code : null;
            OtpRequestResponse resp = response.body();
            Integer retryAfter = (resp != null && resp.data != null) ? resp.data.resend_available_in_seconds : null;
            // Uses a 60 second resend countdown when the server sends no value or one that is not
            // positive. For example, a missing value or 0 gives 60, while 45 stays 45.
            int seconds = (retryAfter != null && retryAfter.intValue() > 0) ? retryAfter.intValue() : 60;

            this.view.showOtpSent(seconds, devOtp);
        } else {
            HashMap<String, Object> props = Telemetry.mapOf(
                "purpose", "signup",
                "http_status", response.code()
            );
            Telemetry.reportEvent("auth_otp_request_failed", props);
            Integer seconds = HomeRepository.resendAvailableInSeconds(response);
            // A retry delay read from the failed response is shown instead of the generic error
            // text.
            if (seconds != null) {
                this.view.showRetryAfter(seconds);
            } else {
                this.view.showError(HomeRepository.buildErrorMessage(response.code(), "signup", this.owner));
            }
        }
    }

    @Override
    public void onFailure(Call<OtpRequestResponse> call, Throwable t) {
        // Transport failures have no status code, so only the throwable is reported, and the user
        // sees a fixed message.
        Telemetry.reportError("auth_otp_request_failed", t);
        Gson gson = ApiErrors.gson;
        this.view.showError("ارتباط با سرور برقرار نشد. لطفاً اینترنت خود را بررسی کنید و دوباره تلاش کنید.");
    }
}
