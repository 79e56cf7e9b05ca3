/*
 * Retrofit callback that fills SupportTicketsActivity's list when the tickets request ends. On a
 * response it hides the progress bar, takes the page's items only when the response succeeded and
 * the body, its status, data and items all check out, or an empty list otherwise, and shows
 * exactly one of the empty state and the RecyclerView. A new TicketAdapter is attached on each
 * response. A network failure only hides the progress bar and shows a connection message.
 */
package app.handlers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.TicketAdapter;
import app.network.ApiErrors;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.SupportModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.SupportTicketsActivity;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TicketsLoadCallback implements Callback {
    public final SupportTicketsActivity activity;

    public TicketsLoadCallback(SupportTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SupportTicketsActivity targetActivity = activity;
        final SupportTicketsActivity activity = targetActivity;
        View view = (ProgressBar) activity.binding.progressBar;
        // 8 is the value of View.GONE; it is reused below for whichever of the empty state and the
        // list should be hidden.
        int hidden = 8;
        view.setVisibility(View.GONE);
        List<SupportModels.Ticket> tickets;
        if (response.isSuccessful()
                && response.body() != null
                && ((ApiResponse) response.body()).status
                && ((ApiResponse) response.body()).data != null
                && ((SupportModels.TicketsPage) ((ApiResponse) response.body()).data).items != null) {
            tickets = ((SupportModels.TicketsPage) ((ApiResponse) response.body()).data).items;
        } else {
            // Every failed check falls back to an empty list, so an error response replaces any
            // earlier items with the empty state.
            tickets = Collections.emptyList();
        }
        ((LinearLayout) activity.binding.emptyState).setVisibility(tickets.isEmpty() ? 0 : hidden);
        ((RecyclerView) activity.binding.recyclerView).setVisibility(tickets.isEmpty() ? hidden : 0);
        ((RecyclerView) activity.binding.recyclerView).setAdapter(new TicketAdapter(tickets, new ControllerRef(6, this)));
        // A successful HTTP response whose body has status false or no items shows the empty state
        // with no toast; only a non-2xx status shows the error message.
        if (!response.isSuccessful()) {
            AppUtils.postMainToast(activity, 
                    ApiErrors.getErrorMessage(
                            response,
                            "\u062f\u0631\u062e\u0648\u0627\u0633\u062a\u200c\u0647\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0634\u062f."
                    ));
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        SupportTicketsActivity targetActivity = activity;
        final SupportTicketsActivity activity = targetActivity;
        ((ProgressBar) activity.binding.progressBar).setVisibility(View.GONE);
        // The adapter and empty state are not touched on failure, so whatever was displayed before
        // stays.
        AppUtils.postMainToast(activity, 
                "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627\u064b \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f."
        );
    }
}
