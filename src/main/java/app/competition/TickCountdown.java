/*
 * Runs a countdown with one-second ticks and sends each tick to one of two targets, chosen by
 * kind. Kind 0 updates the fragment's countdown text and does nothing on finish; any other kind
 * forwards ticks and the finish to ClickOnceState.
 */
package app.competition;

import android.os.CountDownTimer;

import app.timer.ClickOnceState;

public final class TickCountdown extends CountDownTimer {
    public final int kind;
    public final Object target;

    /**
     * target's type must match kind, a CompetitionFragment for 0 and a ClickOnceState otherwise,
     * or the casts below fail.
     */
    public TickCountdown(Object target, long millisInFuture, int kind) {
        super(millisInFuture, 1000L);
        this.kind = kind;
        this.target = target;
    }

    private final void noOp() {}

    @Override
    public final void onFinish() {
        switch (kind) {
            case 0:
                break;
            default:
                ClickOnceState.onFinish((ClickOnceState) target);
                break;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (kind) {
            case 0:
                ((CompetitionFragment) target).updateCountdownText(millisUntilFinished);
                return;
            default:
                ((ClickOnceState) target).onTick(millisUntilFinished);
                return;
        }
    }
}
