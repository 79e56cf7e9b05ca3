/*
 * Click listener that hands every click to the match screen's leave confirmation. The target must
 * be a CompetitionFragment, or the cast throws.
 */
package handlers;

import android.view.View;

import app.competition.CompetitionFragment;

/** Click listener of the match screen; kind 10 is its back button, which asks before leaving. */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((CompetitionFragment) target).confirmLeave();
    }
}
