/*
 * Settles one like or unlike after the feed has already flipped the message's flag and count. A
 * good reply copies the server's values onto the shared FeedMessage. A bad reply or a transport
 * failure flips the change back. Either way, the row at position is redrawn with a LIKE_CHANGED
 * payload, but only if the feed is still in the load state captured at click time. The message
 * object changes even when the redraw is skipped.
 */
package app.likes;

import app.home.FeedFragment;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.model.MessageLikeResponse;
import com.fenlenor.android.util.KeyedToggle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a like or unlike the feed showed at once. The server's count replaces the guessed
 * one; a failure takes the change back. Nothing is redrawn once the feed has moved to another
 * load state.
 */
public final class LikeCallback implements Callback<ApiResponse<MessageLikeResponse>> {
    public final FeedFragment fragment;
    public final KeyedToggle loadState;
    public final FeedMessage message;
    public final int position;

    public LikeCallback(FeedFragment fragment, KeyedToggle loadState, FeedMessage message, int position) {
        this.fragment = fragment;
        this.loadState = loadState;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onResponse(Call<ApiResponse<MessageLikeResponse>> call, Response<ApiResponse<MessageLikeResponse>> response) {
        ApiResponse<MessageLikeResponse> body = response.body();
        if (!response.isSuccessful() || body == null || !body.status) {
            revert();
            return;
        }
        // A successful reply without data keeps the locally guessed values.
        if (body.data != null && body.data.message != null) {
            message.liked = body.data.message.liked;
            message.likes_count = body.data.message.likes_count;
        }
        redraw();
    }

    @Override
    public void onFailure(Call<ApiResponse<MessageLikeResponse>> call, Throwable t) {
        revert();
    }

    private void revert() {
        message.liked = !message.liked;
        // The count moves with the restored flag. For example, a like that took the count from 4
        // to 5 fails: liked becomes false and the count goes to 5 - 1 = 4.
        message.likes_count = message.likes_count + (message.liked ? 1 : -1);
        redraw();
    }

    private void redraw() {
        if (fragment.isCurrentState(loadState) && fragment.adapter != null) {
            fragment.adapter.notifyItemChanged(position, "LIKE_CHANGED");
        }
    }
}
