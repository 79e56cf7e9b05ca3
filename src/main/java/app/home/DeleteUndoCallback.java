/*
 * Undoes an optimistic delete: the swipe handler removes the card first, and this callback
 * reinserts the saved entry and its notification if the call fails or the response reports
 * failure. Both paths go through restoreEntry, which does nothing once the feed has moved to
 * another request state.
 */
package app.home;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.FeedEntry;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.KeyedToggle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Puts a deleted notification card back when the server fails or rejects the delete.
public final class DeleteUndoCallback implements Callback<ApiResponse<Void>> {
    public final FeedFragment feed;
    public final KeyedToggle request;
    public final FeedEntry entry;
    public final int index;
    /**
     * Position the notification had in feed.notifications, or negative when it was not found
     * there; a negative value skips the notification reinsert.
     */
    public final int notifIndex;
    public final NotificationModels.Item item;
    /**
     * When true, restoreEntry increments feed.notificationIndex, undoing the decrement the swipe
     * handler made for an already merged item.
     */
    public final boolean unread;

    public DeleteUndoCallback(FeedFragment feed, KeyedToggle request, FeedEntry entry, int index, int notifIndex,
                NotificationModels.Item item, boolean unread) {
        this.feed = feed;
        this.request = request;
        this.entry = entry;
        this.index = index;
        this.notifIndex = notifIndex;
        this.item = item;
        this.unread = unread;
    }

    public final void restoreEntry() {
        // The contains check keeps a second restore from inserting the same entry twice.
        if (!feed.isCurrentState(request) || feed.feedMessages.contains(entry)) return;
        // Clamped because the list may have shrunk since the swipe: index 7 with 5 entries left
        // reinserts at 5, the end.
        final int dataIndex = Math.min(index, feed.feedMessages.size());
        feed.feedMessages.add(dataIndex, entry);
        if (notifIndex >= 0) {
            final int safeNotifIndex = Math.min(notifIndex, feed.notifications.size());
            feed.notifications.add(safeNotifIndex, item);
            if (unread) feed.notificationIndex++;
        }
        feed.adapter.notifyItemInserted(dataIndex);
        // Show the list again in case the empty view had replaced it.
        ((RecyclerView) feed.binding.recyclerView).setVisibility(View.VISIBLE);
        ((RelativeLayout) feed.binding.emptyLayout).setVisibility(View.GONE);
        feed.updateFooter();
        AppUtils.postMainToast(feed.getContext(), "\u062d\u0630\u0641 \u0627\u0639\u0644\u0627\u0646 \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
    }

    @Override
    public final void onResponse(Call<ApiResponse<Void>> call, Response<ApiResponse<Void>> res) {
        if (!feed.isCurrentState(request)) return;
        // Restores on an HTTP error, an empty body, or a body whose own success flag is false;
        // only a fully successful response keeps the card deleted.
        if (!(res.isSuccessful() && res.body() != null && res.body().isSuccessful())) restoreEntry();
    }

    @Override
    public final void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
        restoreEntry();
    }
}
