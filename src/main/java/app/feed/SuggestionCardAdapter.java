/*
 * Shows follow suggestions as cards with an avatar, name, reason and follow button. The avatar and
 * name both open the profile through one ClickHandler with code 7. The button goes to
 * ItemClickListener kind 2, which reads context and api from this adapter. It observes the follow
 * result with that context as lifecycle owner.
 */
package app.feed;

import android.content.Context;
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

public final class SuggestionCardAdapter extends Adapter {

    public final List<SuggestionItem> suggestions;
    /**
     * This must also be a LifecycleOwner for the follow tap to work, because kind 2 casts it to
     * one.
     */
    public final Context context;
    public final HomeRepository api;

    public SuggestionCardAdapter(Context context, List<SuggestionItem> suggestions, HomeRepository api) {
        this.context = context;
        this.suggestions = suggestions;
        this.api = api;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131558551, parent, false);
        SuggestionCardHolder holder = new SuggestionCardHolder(v);
        // The avatar is found by a numeric id, while the other child views are found through R.id.
        holder.avatarView = v.findViewById(2131362217);
        holder.nameView = v.findViewById(R.id.suggestionDisplayNameTextView);
        holder.reasonView = v.findViewById(R.id.suggestionReasonTextView);
        holder.followButton = v.findViewById(R.id.followSuggestionButton);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemHolder, int position) {
        SuggestionCardHolder holder = (SuggestionCardHolder) itemHolder;
        SuggestionItem item = suggestions.get(position);
        holder.nameView.setText(item.display_name);
        holder.reasonView.setText(item.reason);

        if (item.avatar_url == null || item.avatar_url.isEmpty()){
            holder.avatarView.setImageResource(2131231310);
            // Same fallback as the suggestion list: the placeholder on a colour taken from the low
            // 32 bits of the user id.
            holder.avatarView.setBackgroundColor(AppUtils.paletteColor((int)item.userIdLong()));
        } else {
            AppUtils
                .loadImageWithGlide(holder.avatarView, item.avatar_url, 2131231310);
        }

        FButton btn = holder.followButton;
        AppUtils.styleRegularButtonTertiary(btn, context);
        btn.setText("\u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646");
        // There is no is_following check, so every card's button is enabled. This also clears the
        // disabled state that kind 2 leaves on a recycled card.
        btn.setEnabled(true);

        // One listener instance is shared by the avatar and the name.
        ClickHandler seeProfile = new ClickHandler(this, 7, item);
        holder.avatarView.setOnClickListener(seeProfile);
        holder.nameView.setOnClickListener(seeProfile);
        btn.setOnClickListener(
            new ItemClickListener(this,holder,item, 2)
        );
    }

    @Override
    public int getItemCount() {
        return suggestions == null ? 0 : suggestions.size();
    }
}
