/*
 * Shows who liked a feed message as a RecyclerView list, one row per FeedMessage.Liker.
 * onCreateViewHolder inflates a single row layout and wires a LikerViewHolder, and
 * onBindViewHolder fills it from the liker at that position and attaches the click listeners. The
 * adapter reads the caller's list directly rather than a copy of it.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.callback.HomeRepository;
import app.handlers.ClickHandler;

import com.fenlenor.android.R;
import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.MessageLikersActivity;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;

public final class LikersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final MessageLikersActivity activity;
    public final ArrayList<FeedMessage.Liker> likers;
    public final HomeRepository followHandler;

    public LikersAdapter(MessageLikersActivity activity, ArrayList<FeedMessage.Liker> likers, HomeRepository followHandler) {
        this.activity = activity;
        this.likers = likers;
        this.followHandler = followHandler;
    }

    @Override
    public int getItemCount() {
        return likers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder ignores viewType and only ever returns a
        // LikerViewHolder.
        LikerViewHolder h = (LikerViewHolder) holder;
        final FeedMessage.Liker liker = likers.get(position);

        // When is_me is set, the name and the status line are replaced by fixed strings for the
        // current user instead of using the liker's display_name.
        h.nameText.setText(liker.is_me ? "شما" : liker.display_name);
        h.statusText.setText(liker.is_me ? "این پیام را پسندیده\u200cاید" : "این پیام را پسندیده است");
        // This is set on every bind, so the hint stays hidden whatever state a recycled row was
        // in.
        h.hintText.setVisibility(View.GONE);
        AppUtils.loadImageWithGlide(h.avatarImage, liker.avatar_url, R.drawable.avatar_male_large);

        // Visibility is set on each bind, so a recycled row from a followable liker is hidden
        // again; the style, text and listener are replaced only when the button is shown.
        h.followButton.setVisibility(liker.can_follow ? View.VISIBLE : View.GONE);
        if (liker.can_follow) {
            AppUtils.styleRegularButtonTertiary(h.followButton, activity);
            h.followButton.setText("دنبال کردن");
            h.followButton.setOnClickListener(new ItemClickListener(this, h, liker, 3));
        }
        // The whole row gets its own handler (kind 9, carrying the liker), separate from the
        // follow button's listener.
        h.itemView.setOnClickListener(new ClickHandler(this, 9, liker));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_row_message_liker, parent, false);
        LikerViewHolder holder = new LikerViewHolder(view);
        holder.avatarImage = (ImageView) view.findViewById(R.id.likerAvatar);
        holder.nameText = (TextView) view.findViewById(R.id.nameText);
        holder.statusText = (TextView) view.findViewById(R.id.statusText);
        holder.hintText = (TextView) view.findViewById(R.id.hintText);
        holder.followButton = (FButton) view.findViewById(R.id.followButton);
        return holder;
    }

}
