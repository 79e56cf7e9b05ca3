/*
 * Holds one liker row's avatar, name, status, hint and follow button; the fields start null, and
 * LikersAdapter.onCreateViewHolder fills them from list_row_message_liker.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.hoang8f.widget.FButton;

public final class LikerViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarImage;
    public TextView nameText;
    public TextView statusText;
    public TextView hintText;
    public FButton followButton;

    public LikerViewHolder(View itemView) {
        super(itemView);
    }
}
