/*
 * Holds the views of one league row. The constructor sets nothing, and
 * RankAdapter.onCreateViewHolder assigns every field from list_row_league before any bind.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RankViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout row;
    public TextView nameText;
    public TextView scoreText;
    public TextView rankText;
    public ImageView rankBadge;
    public ImageView avatarImage;

    public RankViewHolder(View v) {
        super(v);
    }
}
