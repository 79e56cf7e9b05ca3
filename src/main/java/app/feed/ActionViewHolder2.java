/*
 * Has the same four public view fields as ActionViewHolder, and the constructor sets none of them,
 * so the creating adapter has to fill them in before any bind reads them.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.hoang8f.widget.FButton;

public final class ActionViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public FButton actionButton;

    public ActionViewHolder2(View itemView) {
        super(itemView);
    }

}
