/*
 * Takes the OtpView result of one resend for a single ClickOnceState. A sent code and a server
 * wait both restart the countdown with the server's seconds, and an error reopens the link. Every
 * path first checks that the fragment is still added.
 */
package app.timer;

import android.widget.Toast;

import app.api.callback.OtpView;

/** Result of a resend request: a sent code or a server wait restarts the countdown. */
public final class DeferredAction implements OtpView {
    public final ClickOnceState state;

    public DeferredAction(ClickOnceState state) {
        this.state = state;
    }

    @Override
    public void showOtpSent(int resendAfterSeconds, String devCode) {
        if (state.fragment.isAdded()) state.start(resendAfterSeconds);
    }

    @Override
    public void showRetryAfter(int seconds) {
        if (state.fragment.isAdded()) state.start(seconds);
    }

    /** The error is shown and the resend link offered again. */
    @Override
    public void showError(String message) {
        if (!state.fragment.isAdded()) return;
        Toast.makeText(state.fragment.requireContext(), message, Toast.LENGTH_LONG).show();
        ClickOnceState.onFinish(state);
    }
}
