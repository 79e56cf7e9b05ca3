/*
 * Caches the avatar, name, both reason lines and follow button of one suggestion row.
 * SuggestionAdapter fills them at creation, and ItemClickListener kind 0 and LiveDataObserver
 * receive the holder after a follow tap.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import info.hoang8f.widget.FButton;

public final class SuggestionHolder extends ViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView reasonView;
    public TextView secondaryView;
    public FButton followButton;

    public SuggestionHolder(View itemView){
        super(itemView);
    }
}
