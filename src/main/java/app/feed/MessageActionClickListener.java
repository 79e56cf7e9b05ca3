/*
 * Handles clicks on a feed message's controls, choosing what to do by the kind passed in. Kinds 0
 * and 1 both open the message's target_url through the adapter; any other kind starts the likers
 * screen for the message, passing its id as "message_id".
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import app.home.FeedFragment;

import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.view.activity.MessageLikersActivity;

public final class MessageActionClickListener implements View.OnClickListener {
    public final int kind;
    public final FeedAdapter owner;
    public final FeedMessage message;

    public MessageActionClickListener(FeedAdapter owner, FeedMessage message, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                owner.openLink(message.target_url);
                break;
            case 1:
                owner.openLink(message.target_url);
                break;

            default:
                // Nothing happens when the message has no likes or the adapter has no
                // dismissHandler. The handler's target must be a FeedFragment, or the cast below
                // throws.
                if (message.likes_count > 0) {

                    if (owner.dismissHandler != null) {
                        FeedFragment feedFragment = (FeedFragment) owner.dismissHandler.target;
                        Intent intent = new Intent(feedFragment.requireContext(), MessageLikersActivity.class);
                        intent.putExtra("message_id", message.id);
                        feedFragment.startActivity(intent);
                    }
                }

                break;
        }
    }


}
