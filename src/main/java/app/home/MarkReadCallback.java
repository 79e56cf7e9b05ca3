/*
 * Settles a mark-all-read request. When the server accepts it for the feed's current key, every
 * loaded notification is flagged read, all adapter rows are redrawn and a NotificationsRead event
 * is posted for that key. Once past the state check, both callbacks refresh the footer whatever
 * the outcome.
 */
package app.home;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.model.NotificationsRead;
import com.fenlenor.android.util.KeyedToggle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Applies the server's answer to a mark-all-read request.
public final class MarkReadCallback implements Callback<ApiResponse<NotificationModels.ReadReceipt>> {
    public final FeedFragment feed;
    public final KeyedToggle request;

    public MarkReadCallback(FeedFragment feed, KeyedToggle request) {
        this.feed = feed;
        this.request = request;
    }

    @Override
    public final void onResponse(Call<ApiResponse<NotificationModels.ReadReceipt>> call, Response<ApiResponse<NotificationModels.ReadReceipt>> res) {
        if (!feed.isCurrentState(request)) return;
        // Accepted needs a 2xx response, a body with its success flag set, non-null data, and
        // data.accepted() all true.
        final boolean accepted = res.isSuccessful()
                && res.body() != null
                && res.body().isSuccessful()
                && res.body().data != null
                && res.body().data.accepted();
        boolean current = false;
        // Only an active request for the current key is settled here.
        if (request.matchesKey(feed.getCacheKey()) && request.active) {
            request.active = false;
            // After a rejection, dirty stays set.
            if (accepted) request.dirty = false;
            current = true;
        }
        if (current && accepted) {
            for (NotificationModels.Item n : feed.notifications) n.is_read = true;
            // The size check avoids a range update of zero rows on an empty adapter.
            if (feed.adapter.items.size() > 0)
                feed.adapter.notifyItemRangeChanged(0, feed.adapter.items.size());
            org.greenrobot.eventbus.EventBus.getDefault().post(new NotificationsRead(feed.getCacheKey()));
        }
        feed.updateFooter();
    }

    @Override
    public final void onFailure(Call<ApiResponse<NotificationModels.ReadReceipt>> call, Throwable t) {
        if (!feed.isCurrentState(request)) return;
        // A failure clears active but leaves dirty unchanged.
        if (request.matchesKey(feed.getCacheKey()) && request.active) request.active = false;
        feed.updateFooter();
    }
}
