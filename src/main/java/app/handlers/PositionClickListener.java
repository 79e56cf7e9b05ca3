/*
 * Turns a click into an action chosen by kind. Only kind 6 does anything here, and it treats
 * target as a CompetitionReviewFragment.
 */
package app.handlers;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.competition.CompetitionReviewFragment;

/**
 * Click on an item at a position; kind 6 is a page dot of the competition review, which turns
 * the review pager to that page.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int kind;

    public PositionClickListener(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 6) {
            CompetitionReviewFragment fragment = (CompetitionReviewFragment) target;
            // A click that arrives after the review's view is gone finds no binding and is
            // dropped. ViewPager2.setCurrentItem(int) animates the turn to the page.
            if (fragment.binding != null) ((ViewPager2) fragment.binding.reviewPager).setCurrentItem(position);
        }
    }
}
