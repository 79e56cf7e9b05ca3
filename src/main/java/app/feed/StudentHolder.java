/*
 * Caches the avatar, followed badge, name, detail line and follow button of one student row.
 * StudentAdapter fills these at creation, and ItemClickListener takes itemView from it for a
 * context.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import info.hoang8f.widget.FButton;

public final class StudentHolder extends ViewHolder {
    public ImageView avatarView;
    public ImageView followedBadge;
    public TextView nameView;
    public TextView detailView;
    public FButton followButton;

    public StudentHolder(View itemView){
        super(itemView);
    }

}
