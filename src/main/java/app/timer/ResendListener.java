/*
 * Implemented by ReportListenerWrapper kind 0; ClickOnceAction supplies the callback.
 */
package app.timer;

/** Sends the code again when the user taps the resend label; the result goes to the callback. */
public interface ResendListener {
    void sendLoginCode(DeferredAction callback);
}
