/*
 * Loads the notification inbox into feed.notifications. It follows next_cursor page by page, with
 * a fresh callback for the same request, until the server reports no more pages, the cursor is
 * missing, or the list holds 200 or more items. It then calls FeedFragment.onInboxLoaded, whose
 * success flag reflects only the last page fetched.
 */
package app.home;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.KeyedToggle;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Loads the notification inbox page by page into the feed.
public final class InboxPageCallback implements Callback<ApiResponse<NotificationModels.Inbox>> {
    public final FeedFragment feed;
    public final KeyedToggle request;

    public InboxPageCallback(FeedFragment feed, KeyedToggle request) {
        this.feed = feed;
        this.request = request;
    }

    @Override
    public final void onResponse(Call<ApiResponse<NotificationModels.Inbox>> call, Response<ApiResponse<NotificationModels.Inbox>> res) {
        if (!feed.isCurrentState(request)) return;
        final boolean refreshTriggered = res.isSuccessful()
                && res.body() != null
                && res.body().isSuccessful()
                && res.body().data != null;
        final ArrayList<NotificationModels.Item> notifications = feed.notifications;
        String nextKey = null;
        boolean more = false;
        if (refreshTriggered && res.body().data != null) {
            final NotificationModels.Inbox data = res.body().data;
            // Overwritten by each page, so the final value is the last page's unread_count.
            feed.pendingCount = data.unread_count;
            if (data.items != null) notifications.addAll(data.items);
            if (data.page_info != null) {
                nextKey = data.page_info.next_cursor;
                more = data.page_info.has_next;
            }
        }
        // Follow the cursor until there are no more pages or 200 notifications are loaded.
        final boolean cont = more && nextKey != null && notifications.size() < 200;
        if (cont) {
            feed.apiService.api.getNotificationInbox(50, nextKey, null).enqueue(new InboxPageCallback(feed, request));
            return;
        }
        FeedFragment.onInboxLoaded(feed, request, refreshTriggered);
    }

    @Override
    public final void onFailure(Call<ApiResponse<NotificationModels.Inbox>> call, Throwable t) {
        if (!feed.isCurrentState(request)) return;
        // A transport failure on any page reports failure, though items from earlier pages stay in
        // the list.
        FeedFragment.onInboxLoaded(feed, request, false);
    }
}
