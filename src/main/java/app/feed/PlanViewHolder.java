/*
 * Holds a plan card's root view plus the binding that PlanAdapter assigns after construction and
 * reads when binding.
 */
package app.feed;

import android.view.View;

import cards.CompetitionOverviewBinding;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * ViewHolder کارت پلن اشتراک.
 */
public final class PlanViewHolder extends ViewHolder {
    public CompetitionOverviewBinding binding;
    public PlanViewHolder(View v) { super(v); }
}
