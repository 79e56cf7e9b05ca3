/*
 * Starts a linear 0-to-1 ValueAnimator of the given duration on a MatchResultFragment. The
 * animator is stored in the fragment's animator field, where click and socket handlers cancel it.
 */
package app.competition;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import app.animation.AnimatorUpdateDispatcher;
import app.listeners.AnimatorStateListener;

public final class CountdownStarter implements Runnable {
    public final MatchResultFragment fragment;
    public final long duration;

    public CountdownStarter(MatchResultFragment fragment, long duration) {
        this.fragment = fragment;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Skips starting entirely if the fragment's view is already gone by the time this runs.
        if (fragment.binding == null) return;

        fragment.animator = ValueAnimator.ofFloat(0f, 1f);
        ValueAnimator anim = fragment.animator;
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new AnimatorUpdateDispatcher(2, fragment));
        anim.addListener(new AnimatorStateListener(4, fragment));
        anim.start();
    }
}
