/*
 * Receives the OTP request outcome: code sent, retry wait, or error.
 */
package app.api.callback;

public interface OtpView {
    void showOtpSent(int resendAfterSeconds, String devCode);
    void showRetryAfter(int seconds);
    void showError(String message);
}
