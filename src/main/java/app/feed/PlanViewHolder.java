package app.feed;

import android.view.View;

import cards.CompetitionOverviewBinding;

import lists.ItemHolder;

/**
 * ViewHolder کارت پلن اشتراک.
 */
public final class PlanViewHolder extends ItemHolder {
    public CompetitionOverviewBinding binding;
    public PlanViewHolder(View v) { super(v); }
}
