package app.handlers;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.model.MessageLikersResponse;
import com.fenlenor.android.view.activity.MessageLikersActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles one page of likers. The loading flag is cleared on every outcome, so the scroll listener
 * can request again.
 */
public final class MessageLikersCallback implements Callback {
    public final MessageLikersActivity activity;
    public MessageLikersCallback(MessageLikersActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onFailure(Call call, Throwable th) {
        MessageLikersActivity messageLikersActivity = this.activity;
        // A failure also turns off further paging. This keeps scrolling from retrying a page that
        // has failed over and over.
        messageLikersActivity.loading = false;
        messageLikersActivity.hasMore = false;
        ((ProgressBar) messageLikersActivity.binding.slotC).setVisibility(8);
        ((TextView) messageLikersActivity.binding.slotF).setVisibility(messageLikersActivity.likers.isEmpty() ? 0 : 8);
    }
    @Override
    public final void onResponse(Call call, Response response) {
        MessageLikersActivity messageLikersActivity = this.activity;
        messageLikersActivity.loading = false;
        ((ProgressBar) messageLikersActivity.binding.slotC).setVisibility(8);
        ArrayList arrayList = messageLikersActivity.likers;
        // A missing or malformed body ends paging, but the items already shown stay.
        if (!response.isSuccessful() || response.body() == null || ((ApiResponse) response.body()).data == null) {
            messageLikersActivity.hasMore = false;
        } else {
            MessageLikersResponse messageLikersResponse = (MessageLikersResponse) ((ApiResponse) response.body()).data;
            // The old size is taken before appending, so the insert range covers only the new
            // rows. A null items list gives a zero-length range.
            int size = arrayList.size();
            List<FeedMessage.Liker> list = messageLikersResponse.items;
            if (list != null) {
                arrayList.addAll(list);
            }
            messageLikersActivity.adapter.notifyItemRangeInserted(size, arrayList.size() - size);
            MessageLikersResponse.PageInfo pageInfo = messageLikersResponse.page_info;
            // Paging continues only when page_info is present and says has_next. A null page_info
            // also clears the cursor.
            messageLikersActivity.hasMore = pageInfo != null && pageInfo.has_next;
            messageLikersActivity.cursor = pageInfo == null ? null : pageInfo.next_cursor;
        }
        ((TextView) messageLikersActivity.binding.slotF).setVisibility(arrayList.isEmpty() ? 0 : 8);
    }
}
