/*
 * Runs a posted scroll after layout. run casts target to HomeFragment whatever kind holds, and
 * sends its ScrollView to the top-left corner at 0,0.
 */
package app.home;

import android.widget.ScrollView;

/**
 * Scrolls a screen after its content was laid out; kind 0 brings the home screen back to the top
 * after a load, smoothly when animate is set.
 */
public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean animate;

    public ScrollRunnable(int kind, Object target, boolean animate) {
        this.kind = kind;
        this.target = target;
        this.animate = animate;
    }

    @Override
    public void run() {
        HomeFragment fragment = (HomeFragment) target;
        // The view may be gone by the time the post runs.
        if (fragment.viewBinding == null) return;
        ScrollView scroll = (ScrollView) fragment.viewBinding.scroll;
        // smoothScrollTo animates the move; scrollTo jumps there at once.
        if (animate) {
            scroll.smoothScrollTo(0, 0);
        } else {
            scroll.scrollTo(0, 0);
        }
    }
}
