/*
 * Deferred scroll action used by two screens, with mode deciding how target is cast and what the
 * two ints mean. Mode 0 scrolls the exam budget activity's scroll view to scrollY, but only while
 * the activity is alive and its requestCounter still equals windowId. Any other mode scrolls the
 * league fragment's list so item windowId sits scrollY pixels from the top.
 */
package app.handlers;

import com.fenlenor.android.view.activity.ExamBudgetActivity;

import app.home.LeagueFragment;

public final class ScrollRunnable implements Runnable {

    public final int mode;

    public final Object target;
    /**
     * In mode 0 the request counter value the scroll was made for; in other modes an adapter
     * position.
     */
    public final int windowId;
    public final int scrollY;

    public ScrollRunnable(Object target, int windowId, int scrollY, int mode) {
        this.mode = mode;
        this.target = target;
        this.windowId = windowId;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        int scrollY = this.scrollY;
        int windowId = this.windowId;
        Object target = this.target;
        switch (mode) {
            case 0: {
                // The cast throws ClassCastException if target does not match the mode it was
                // built with.
                final ExamBudgetActivity activity = (ExamBudgetActivity) target;
                            // A destroyed activity's views must not be touched, so a late post is
                            // dropped.
                            if (activity.isDestroyed()) {
                                return;
                            }
                            // Skip if a newer request has replaced the one this scroll belongs to
                            if (windowId != activity.requestCounter) {
                                return;
                            }
                            activity.binding.scrollView.scrollTo(0, scrollY);
                return;
            }
            default: {
                LeagueFragment leagueFragment = (LeagueFragment) target;
                leagueFragment.layoutManager.scrollToPositionWithOffset(windowId, scrollY);
                return;
            }
        }
    }
}
