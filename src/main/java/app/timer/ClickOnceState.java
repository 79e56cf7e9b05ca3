/*
 * Drives an OTP screen's resend label between two states: counting, where start arms a
 * TickCountdown built over this state, and ready, where onFinish makes the label clickable. A tap
 * goes to ClickHandler2 kind 19, and a DeferredAction reply later calls start or onFinish again,
 * so the cycle repeats on one instance.
 */
package app.timer;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.competition.TickCountdown;
import app.handlers.ClickHandler2;

import com.fenlenor.android.R;

/**
 * Resend countdown of an OTP screen: the label counts the seconds down, then becomes a one-time
 * "send again" link that asks the listener for a new code.
 */
public final class ClickOnceState {
    public final Fragment fragment;
    public final TextView label;
    public final ResendListener listener;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CountDownTimer countDownTimer;
    public boolean clicked;

    public ClickOnceState(Fragment fragment, TextView label, ResendListener listener) {
        this.fragment = fragment;
        this.label = label;
        this.listener = listener;
    }

    /** Starts (or restarts) the countdown; the label is not clickable while it runs. */
    public void start(int seconds) {
        // Cancelling the old timer first keeps two countdowns from writing the label at the same
        // time.
        if (countDownTimer != null) countDownTimer.cancel();
        clicked = false;
        label.setOnClickListener(null);
        label.setClickable(false);
        // Zero or negative seconds become one second, so the timer always runs and reaches
        // onFinish. Example: 30 gives 30000 ms.
        long millis = Math.max(1, seconds) * 1000L;
        // The label is written before the first tick, so it never shows the old text.
        onTick(millis);
        countDownTimer = new TickCountdown(this, millis, 1);
        countDownTimer.start();
    }

    public void onTick(long millisUntilFinished) {
        // A tick after the view is gone has nothing to update.
        if (!fragment.isAdded()) return;
        // Rounds up. Example: 29001 ms left shows 30 and 1 ms shows 1, so 0 is never shown while
        // counting.
        label.setText(fragment.getString(R.string.otp_resend_in, (int) ((millisUntilFinished + 999) / 1000)));
    }

    /** Turns the label into the resend link; ClickHandler2's default kind handles one tap. */
    public static void onFinish(ClickOnceState state) {
        // Cleared first, so a later start finds no finished timer to cancel.
        state.countDownTimer = null;
        if (!state.fragment.isAdded()) return;
        state.label.setText(R.string.otp_resend);
        state.label.setClickable(true);
        state.label.setOnClickListener(new ClickHandler2(19, state));
    }
}
