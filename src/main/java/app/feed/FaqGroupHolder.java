/*
 * Holds the title view and nested FAQ list of one group row; FaqGroupAdapter fills both fields
 * after inflating the row and reads them on each bind.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FaqGroupHolder extends ViewHolder {
    public TextView titleView;
    public RecyclerView faqList;

    public FaqGroupHolder(View itemView) {
        super(itemView);
    }
}
