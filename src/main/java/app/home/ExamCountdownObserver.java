/*
 * Reacts to a Long value by scheduling a repository refresh and reloading the owning home screen.
 * It does this only when the value is non-null and strictly above the threshold fixed at
 * construction.
 */
package app.home;

import androidx.lifecycle.Observer;

/**
 * Reloads the home screen when the observed value exceeds the stored threshold.
 */
public final class ExamCountdownObserver implements Observer {
    public final HomeFragment owner;
    public final long thresholdMillis;

    public ExamCountdownObserver(HomeFragment owner, long thresholdMillis) {
        this.owner = owner;
        this.thresholdMillis = thresholdMillis;
    }

    @Override
    public final void onChanged(Object obj) {
        Long observed = (Long) obj;
        HomeFragment homeFragment = this.owner;
        if (observed != null) {
            long observedValue = observed.longValue();
            long threshold = this.thresholdMillis;
            // An equal value does not trigger a reload. A null viewBinding means the view is gone,
            // so nothing happens then either.
            if (observedValue > threshold && homeFragment.viewBinding != null) {
                homeFragment.homeRepository.scheduleRefresh();
                homeFragment.loadHome(true);
            }
        }
    }
}
