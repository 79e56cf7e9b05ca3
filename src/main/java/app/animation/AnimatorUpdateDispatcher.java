/*
 * Shrinks the result screen's timer bar as an animator runs, skipping frames while the fragment's
 * binding is null.
 */
package app.animation;

import android.animation.ValueAnimator;

import app.competition.MatchResultFragment;

/**
 * Animator updates of the result screen (kind 2): the rematch window's bar shrinks from full to
 * empty as the animated fraction runs from 0 to 1.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final MatchResultFragment fragment;

    public AnimatorUpdateDispatcher(int kind, MatchResultFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.binding == null) return;
        // The animated value must be a Float; 0.25 leaves a scale of 0.75.
        float left = 1f - (Float) animation.getAnimatedValue();
        // A pivot of 0 anchors the left edge, so the bar shrinks toward it.
        fragment.binding.timerBar.setPivotX(0f);
        fragment.binding.timerBar.setScaleX(left);
    }
}
