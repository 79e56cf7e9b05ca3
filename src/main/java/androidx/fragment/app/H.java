/*
 * Static helper that animates a ProgressBar between two values; the class cannot be instantiated.
 */
package androidx.fragment.app;

import android.animation.ObjectAnimator;
import android.widget.ProgressBar;

/**
 * The app's progress-step helper, kept under the short name its callers use: the onboarding and
 * practice screens move their progress bar from one step to the next with it.
 */
public final class H {
    private H() {
    }

    /** Animates the bar's progress from {@code from} to {@code to} over {@code durationMs}. */
    public static void a(ProgressBar bar, int from, int to, long durationMs) {
        // ofInt calls the bar's setProgress through the "progress" property on each frame; the
        // animation starts at the given from value whatever the bar currently shows.
        ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", from, to);
        animator.setDuration(durationMs);
        animator.start();
    }
}
