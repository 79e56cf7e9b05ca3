/*
 * Caches the avatar, name, reason and follow button of one suggestion card. SuggestionCardAdapter
 * fills them, and ItemClickListener kind 2 and ResponseHandler receive the holder to reach its
 * button.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import info.hoang8f.widget.FButton;

public final class SuggestionCardHolder extends ViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView reasonView;
    public FButton followButton;

    public SuggestionCardHolder(View itemView){
        super(itemView);
    }
}
