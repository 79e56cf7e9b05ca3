/*
 * Lists follow suggestions with a name, a reason, an optional second reason, an avatar and a
 * follow button. Every bind resets the button's style, text and enabled state, and shows the
 * button only for users not yet followed. A follow tap goes to ItemClickListener kind 0, which
 * reads api, surface and activity from this adapter to send the request and report telemetry. A
 * row tap goes to ClickHandler with code 6.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.callback.HomeRepository;
import app.handlers.ClickHandler;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.fenlenor.android.R;
import com.fenlenor.android.model.SuggestionItem;
import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

import java.util.List;

public final class SuggestionAdapter extends Adapter {

    /**
     * It may be null, in which case getItemCount reports zero and nothing is bound.
     */
    public final List<SuggestionItem> items;
    public final HomeRepository api;
    public final String surface;
    public final String source;
    /**
     * Used to inflate rows and style the button, and kind 0 uses it as the lifecycle owner for the
     * follow result.
     */
    public final androidx.fragment.app.FragmentActivity activity;

    public SuggestionAdapter(
        androidx.fragment.app.FragmentActivity activity,
        List<SuggestionItem> items,
        HomeRepository api,
        String surface,
        String source) {

        this.activity = activity;
        this.items = items;
        this.api = api;
        this.surface = surface;
        this.source = source;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(2131558530, parent, false);
        SuggestionHolder holder = new SuggestionHolder(v);
        holder.avatarView = v.findViewById(R.id.suggestionAvatarImageView);
        holder.nameView = v.findViewById(R.id.displayNameTextView);
        holder.reasonView = v.findViewById(R.id.reasonTextView);
        holder.secondaryView = v.findViewById(R.id.secondaryReasonTextView);
        holder.followButton = v.findViewById(R.id.followSuggestionButton);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemHolder, int position) {
        SuggestionHolder holder = (SuggestionHolder) itemHolder;
        SuggestionItem item = items.get(position);
        holder.nameView.setText(item.display_name);
        holder.reasonView.setText(item.reason);
        // Visibility is set in both branches because rows are recycled; a missing second reason
        // hides the line instead of leaving it blank.
        if (item.secondary_reason != null && !item.secondary_reason.isEmpty()){
            holder.secondaryView.setVisibility(View.VISIBLE);
            holder.secondaryView.setText(item.secondary_reason);
        } else
            holder.secondaryView.setVisibility(View.GONE);

        if (item.avatar_url == null || item.avatar_url.isEmpty()){
            holder.avatarView.setImageResource(2131231310);
            // The (int) cast keeps the low 32 bits of the user id for the palette lookup.
            holder.avatarView.setBackgroundColor(AppUtils.paletteColor((int)item.userIdLong()));
        } else
            AppUtils.loadImageWithGlide(
                holder.avatarView, item.avatar_url, 2131231310);

        FButton btn = holder.followButton;
        // The button is reset on every bind because kind 0 disables it, and a recycled holder
        // would otherwise keep that state.
        AppUtils.styleRegularButtonTertiary(btn, activity);
        btn.setText("\u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646");
        // An already-followed user gets a hidden and disabled button.
        btn.setVisibility(!item.is_following ? View.VISIBLE : View.GONE);
        btn.setEnabled(!item.is_following);

        ClickHandler seeProfile = new ClickHandler(this, 6, item);
        holder.itemView.setOnClickListener(seeProfile);
        btn.setOnClickListener(new ItemClickListener(this,holder, item, 0));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
