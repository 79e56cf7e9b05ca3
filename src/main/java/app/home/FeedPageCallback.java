/*
 * Handles one page of the message feed. For the current request it appends the page's items to
 * feed.pendingMessages, stores the next cursor and whether more pages exist, reports a telemetry
 * event, then runs onDone. A failed or malformed response sets hasMoreMessages to false, which
 * stops paging.
 */
package app.home;

import com.fenlenor.android.model.FeedResponse;
import com.fenlenor.android.util.KeyedToggle;
import com.fenlenor.android.util.Telemetry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tasks.Completion;

// Appends one page of feed messages and records the paging state.
public final class FeedPageCallback implements Callback<FeedResponse> {
    public final FeedFragment feed;
    public final KeyedToggle request;
    public final Completion onDone;

    public FeedPageCallback(FeedFragment feed, KeyedToggle request, Completion onDone) {
        this.feed = feed;
        this.request = request;
        this.onDone = onDone;
    }

    @Override
    public final void onResponse(Call<FeedResponse> call, Response<FeedResponse> res) {
        // Ignore responses that belong to a superseded load.
        if (!feed.isCurrentState(request)) return;
        int pageSize = 0;
        boolean hasNext = false;
        if (res.isSuccessful() && res.body() != null && res.body().data != null) {
            FeedResponse.Data data = res.body().data;
            if (data.items != null) {
                pageSize = data.items.size();
                feed.pendingMessages.addAll(data.items);
            }
            // Without page_info the old nextCursor is kept, but paging still stops.
            if (data.page_info != null) {
                feed.nextCursor = data.page_info.next_cursor;
                hasNext = data.page_info.has_next;
                feed.hasMoreMessages = hasNext;
            } else {
                feed.hasMoreMessages = false;
            }
        } else {
            feed.hasMoreMessages = false;
        }
        // cursor_present reads feed.nextCursor after the update, so it can be true from an earlier
        // page even when this page had no page_info.
        Telemetry.reportEvent("messages_page_loaded", Telemetry.mapOf("page_size", 10, "item_count", pageSize,
                "has_next", hasNext, "cursor_present", feed.nextCursor != null));
        // onDone runs for every response to the current request, successful or not, so the caller
        // learns the load has ended.
        onDone.run();
    }

    @Override
    public final void onFailure(Call<FeedResponse> call, Throwable t) {
        if (!feed.isCurrentState(request)) return;
        android.util.Log.e("FEED", "merge feed page failed", t);
        feed.hasMoreMessages = false;
        onDone.run();
    }
}
