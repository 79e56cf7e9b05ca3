/*
 * Implements a ViewPager2 page-change callback whose behaviour depends on the kind and target set
 * at construction. Kind 1, which the no-argument constructor makes, treats the target as an
 * ArrayList of callbacks and relays each of the three events to them in list order. Kind 0 treats
 * the target as a CompetitionReviewFragment and reacts only to scroll-state changes; every other
 * kind and event pair does nothing. The casts of target are unchecked, so a target that does not
 * match its kind fails with ClassCastException on the first event that uses it.
 */
package app.competition;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * The kind picks the behaviour. 0 forwards scroll-state changes to a review fragment, 1 fans out
 * to a list of callbacks; 2 and others were the pager adapter's own lifecycle hook, which the
 * library runs itself.
 */
public final class PageCallbackDispatcher
extends ViewPager2.OnPageChangeCallback {
    /**
     * Holds a callback list for kind 1 and a review fragment for kind 0.
     */
    public final Object target;
    public final int kind;

    public PageCallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public PageCallbackDispatcher() {
        this.kind = 1;
        // The list starts empty, so events that arrive before any callback is added reach no one.
        this.target = new ArrayList<>(3);
    }

    @Override
    public void onPageSelected(int n) {
        switch (this.kind) {
            case 1: {
                try {
                    // ArrayList's iterator is fail-fast, so adding or removing a callback during
                    // this loop usually raises ConcurrentModificationException, which is rethrown
                    // below with the original as its cause.
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageSelected(n);
                    }
                    return;
                }
                catch (ConcurrentModificationException concurrentModificationException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
                }
            }
            // Behaves the same as the default branch.
            case 2: {
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onPageScrolled(int n, float f, int n2) {
        switch (this.kind) {
            case 1: {
                try {
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageScrolled(n, f, n2);
                    }
                    return;
                }
                catch (ConcurrentModificationException concurrentModificationException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
                }
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int n) {
        switch (this.kind) {
            case 0: {
                // Ignores the new state and highlights the pager's current item, so the highlight
                // follows the page after any state change; it is skipped once the fragment's
                // binding is cleared.
                CompetitionReviewFragment competitionReviewFragment = (CompetitionReviewFragment)this.target;
                if (competitionReviewFragment.binding != null) {
                    competitionReviewFragment.highlightSelected(((ViewPager2) competitionReviewFragment.binding.reviewPager).getCurrentItem());
                }
                return;
            }
            case 1: {
                try {
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageScrollStateChanged(n);
                    }
                    return;
                }
                catch (ConcurrentModificationException concurrentModificationException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
                }
            }
            default: {
                return;
            }
        }
    }
}
