/*
 * Caches the views of a content row once, so binding code can reach the texts, the container and
 * both dividers without searching the view tree on each bind.
 */
package app.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.R;

public final class ContentViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView dateText;
    public final TextView countText;
    public final FrameLayout container;
    public final View dividerTop;
    public final View dividerBottom;

    /**
     * Every lookup runs once per inflated row. findViewById returns null for an id missing from
     * the layout, and a view of another class makes the cast throw here, at creation, rather than
     * later when the row is bound.
     */
    public ContentViewHolder(View v) {
        super(v);
        titleText = (TextView) v.findViewById(R.id.titleText);
        subtitleText = (TextView) v.findViewById(R.id.subtitleText);
        dateText = (TextView) v.findViewById(R.id.dateText);
        countText = (TextView) v.findViewById(R.id.countText);
        container = (FrameLayout) v.findViewById(R.id.contentChoiceContainer);
        dividerTop = v.findViewById(R.id.contentDividerTop);
        dividerBottom = v.findViewById(R.id.contentDividerBottom);
    }


}
