/*
 * Adds an error callback with a message to the ActionListener contract.
 */
package app.auth;

import app.api.callback.ActionListener;

/** Outcome of an OTP verification: onComplete once the session is stored, onError otherwise. */
public interface OtpResultListener extends ActionListener {
    void onError(String message);
}
