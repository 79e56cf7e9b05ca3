/*
 * A single method, which receives the consent intent together with the request code that its
 * result comes back under.
 */
package app.verification;

import android.content.Intent;

/**
 * A screen that asks the user, through Play services' SMS consent sheet, to share the one-time
 * code message; MultiReceiver kind 0 hands it the consent intent and the request code.
 */
public interface SmsConsentScreen {
    void startForResult(Intent consentIntent, int requestCode);
}
