/*
 * Holds the views of one article row, whose fields FeedAdapter fills right after construction and
 * reads again on every bind.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import info.hoang8f.widget.FButton;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ArticleViewHolder extends ViewHolder {
    public ImageView imageView;
    public FButton actionButton;
    public TextView titleView;
    public TextView dateView;
    public TextView bodyView;
    public ArticleViewHolder(View view) {
        super(view);
    }
}
