/*
 * Either opens a feed message's target_url or, when openTarget is false, switches the host
 * activity's side menu to item 1.
 */
package app.feed;

import android.view.View;

import app.home.FeedFragment;

import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.view.activity.MainActivity;

public final class OpenTargetClickListener implements View.OnClickListener {
    public final FeedAdapter owner;
    public final boolean openTarget;
    public final FeedMessage message;

    public OpenTargetClickListener(FeedAdapter owner, boolean openTarget, FeedMessage message) {
        this.owner = owner;
        this.openTarget = openTarget;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        boolean shouldOpen = openTarget;
        FeedAdapter feedAdapter = owner;
        if (shouldOpen) {
            feedAdapter.openLink(message.target_url);
        }
        else if (feedAdapter.likeHandler != null) {
            FeedFragment feedFragment = (FeedFragment) feedAdapter.likeHandler.target;
            if (feedFragment.getActivity() instanceof MainActivity) {
                ((MainActivity) feedFragment.getActivity()).selectDrawerItem(1);
            }
        }
    }
}
