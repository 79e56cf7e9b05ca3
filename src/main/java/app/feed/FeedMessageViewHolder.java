/*
 * Bundles the views of a feed message row: an icon, text fields, up to four images, two dividers,
 * a shaped avatar and an action button. The constructor assigns none of them, so the adapter that
 * inflates the row must set each field it later reads.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import info.hoang8f.widget.FButton;

public final class FeedMessageViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconImage;
    public TextView titleText;
    public TextView bodyText;
    public TextView dateText;
    public TextView countText;
    public TextView extraText;
    public ImageView imageOne;
    public ImageView imageTwo;
    public ImageView imageThree;
    public ImageView imageFour;
    public View bottomDivider;
    public View topDivider;
    public ShapeableImageView shapeAvatar;
    public FButton actionButton;

    public FeedMessageViewHolder(View itemView) {
        super(itemView);
    }
}
