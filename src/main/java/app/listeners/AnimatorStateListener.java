/*
 * Waits for the rematch window's animator to end on its own. The cancelled flag tells a natural
 * end from a cancel, because Android's Animator also calls onAnimationEnd after onAnimationCancel.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.competition.MatchResultFragment;

/**
 * Animator end of the result screen (kind 4): when the rematch window runs out unanswered, the
 * rematch offer closes and the button starts a new game instead. A cancelled window (a decline,
 * the screen closing) is left to whoever cancelled it.
 */
public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final int kind;
    public final MatchResultFragment fragment;
    private boolean cancelled;

    public AnimatorStateListener(int kind, MatchResultFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The flag is never reset, so one listener serves a single run of the window.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // liveMatch is cleared before the views change, so a second end for the same match does
        // nothing.
        if (cancelled || fragment.binding == null || !fragment.liveMatch) return;
        fragment.liveMatch = false;
        fragment.finished = false;
        fragment.binding.rematchContainer.setVisibility(View.GONE);
        fragment.binding.button.setText("بازی جدید");
    }
}
