/*
 * Holds a list row's title, subtitle and detail text plus an FButton; the constructor leaves all
 * four public fields null, so whoever creates the holder must assign them before binding.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.hoang8f.widget.FButton;

public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public FButton actionButton;

    public ActionViewHolder(View itemView) {
        super(itemView);
    }
}
