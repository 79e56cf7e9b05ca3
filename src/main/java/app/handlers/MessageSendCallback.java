/*
 * Handles the result of the support-message send request for a SupportConversationActivity.
 * Success clears the composer and reloads the ticket through TicketLoadCallback, which hides the
 * progress bar again. A network failure or an unsuccessful HTTP response shows a toast instead.
 */
package app.handlers;

import android.widget.EditText;
import android.widget.ProgressBar;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.SupportConversationActivity;

import com.google.gson.Gson;
import app.network.ApiErrors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MessageSendCallback
        implements Callback {
    public final SupportConversationActivity activity;

    public MessageSendCallback(SupportConversationActivity supportConversationActivity) {
        this.activity = supportConversationActivity;
    }

    /**
     * Runs when the request never produced a response. Only a fixed connection-error toast is
     * shown; the typed text is kept so the user can press send again.
     */
    public final void onFailure(Call call, Throwable throwable) {
        SupportConversationActivity supportConversationActivity = this.activity;
        supportConversationActivity.binding.sendButton.setEnabled(true);
        Gson codec = ApiErrors.gson;
        AppUtils.postMainToast(supportConversationActivity, "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627\u064b \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
    }

    public final void onResponse(Call call, Response response) {
        SupportConversationActivity supportConversationActivity = this.activity;
        // The button is re-enabled before branching, so it is usable again on both success and
        // error paths.
        supportConversationActivity.binding.sendButton.setEnabled(true);
        // Only the HTTP status is checked here; the body is not inspected before the reload
        // starts.
        if (response.isSuccessful()) {
            ((EditText)supportConversationActivity.binding.messageInput).setText("");
            ((ProgressBar)supportConversationActivity.binding.progressBar).setVisibility(0);
            // Reload the ticket so the new message shows up.
            supportConversationActivity.api.getSupportTicket(supportConversationActivity.ticketId).enqueue(new TicketLoadCallback(supportConversationActivity));
            return;
        }
        // ApiErrors.getErrorMessage takes its text from the error response, with the fixed message
        // as the fallback.
        AppUtils.postMainToast(supportConversationActivity, ApiErrors.getErrorMessage(response, "\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f."));
    }
}
