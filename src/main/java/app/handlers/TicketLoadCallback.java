/*
 * Rebuilds the support conversation screen from a loaded ticket. A successful response sets the
 * subject and a status label, clears the message list and re-adds every message as a bubble,
 * inserting a date header before each run of messages from a new day, then hides the composer for
 * closed tickets and scrolls to the bottom. Failures hide the progress bar and show a toast.
 * MessageSendCallback reuses this callback to refresh the thread after sending.
 */
package app.handlers;

import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.SupportModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.view.activity.SupportConversationActivity;

import app.calendar.JalaliDate;
import androidx.core.view.ViewCompat;
import com.google.gson.Gson;
import app.network.ApiErrors;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TicketLoadCallback
        implements Callback<ApiResponse<SupportModels.TicketEnvelope>> {
    public final SupportConversationActivity activity;

    public TicketLoadCallback(SupportConversationActivity supportConversationActivity) {
        this.activity = supportConversationActivity;
    }

    /**
     * The progress bar is hidden on both outcomes, so a failed reload does not leave the spinner
     * running.
     */
    public final void onFailure(Call<ApiResponse<SupportModels.TicketEnvelope>> call, Throwable throwable) {
        SupportConversationActivity supportConversationActivity = this.activity;
        ((ProgressBar)supportConversationActivity.binding.progressBar).setVisibility(8);
        Gson codec = ApiErrors.gson;
        AppUtils.postMainToast(supportConversationActivity, "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627\u064b \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
    }

    public final void onResponse(Call<ApiResponse<SupportModels.TicketEnvelope>> call, Response<ApiResponse<SupportModels.TicketEnvelope>> response) {
        SupportConversationActivity supportConversationActivity = this.activity;
        ((ProgressBar)supportConversationActivity.binding.progressBar).setVisibility(8);
        // All four conditions must hold; a 200 response whose body has status false or no data
        // falls through to the error toast.
        if (response.isSuccessful() && response.body() != null && response.body().status && response.body().data != null) {
            SupportModels.Ticket ticket = response.body().data.ticket;
            supportConversationActivity.binding.subjectText.setText(ticket.subject);
            TextView statusText = supportConversationActivity.binding.statusText;
            String status = ticket.status;
            // Four labels: waiting_user, resolved and closed each have their own, and any other or
            // null status gets the fourth, default label.
            statusText.setText("waiting_user".equals(status) ? "\u067e\u0627\u0633\u062e \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0622\u0645\u0627\u062f\u0647 \u0627\u0633\u062a" : "resolved".equals(status) ? "\u062d\u0644\u200c\u0634\u062f\u0647" : "closed".equals(status) ? "\u0628\u0633\u062a\u0647" : "\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u0628\u0631\u0631\u0633\u06cc");
            ((LinearLayout)supportConversationActivity.binding.messageList).removeAllViews();
            List<SupportModels.Message> messages = ticket.messages;
            if (messages != null) {
                // Grouping compares each message only with the previous one, so messages must
                // arrive sorted by time for each day to get a single header.
                String lastDayKey = null;
                for (SupportModels.Message message : messages) {
                    long createdAt = DateUtils.parseMillis(message.created_at);
                    String dayKey;
                    // Unparsable or non-positive timestamps all share the day key "unknown", so a
                    // run of them gets one header, whose text is empty.
                    if (createdAt <= 0L) {
                        dayKey = "unknown";
                    } else {
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        format.setTimeZone(DateUtils.timeZone);
                        dayKey = format.format(new Date(createdAt));
                    }
                    // A date header goes before the first message of each day.
                    if (!dayKey.equals(lastDayKey)) {
                        // The header text is based on the same parsed time as the day key, in the
                        // same DateUtils time zone, so header and grouping agree.
                        long headerTime = DateUtils.parseMillis(message.created_at);
                        String headerText;
                        if (headerTime <= 0L) {
                            headerText = "";
                        } else {
                            Date date = new Date(headerTime);
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            TimeZone timeZone = DateUtils.timeZone;
                            format.setTimeZone(timeZone);
                            String dateText = format.format(date);
                            String todayText = format.format(new Date());
                            Calendar yesterday = Calendar.getInstance(timeZone);
                            // Field 6 is Calendar.DAY_OF_YEAR; stepping it back by one gives the
                            // same clock time yesterday, which is formatted with the same pattern
                            // for comparison.
                            yesterday.add(6, -1);
                            // Today and yesterday get fixed words; older days use the Jalali date
                            // with digits localized, for example day 5 of month 1 of year 1403
                            // built from monthNames[0].
                            if (dateText.equals(todayText)) {
                                headerText = "\u0627\u0645\u0631\u0648\u0632";
                            } else if (dateText.equals(format.format(yesterday.getTime()))) {
                                headerText = "\u062f\u06cc\u0631\u0648\u0632";
                            } else {
                                JalaliDate calendarDate = new JalaliDate(date);
                                int day = calendarDate.dayOfMonth;
                                // JalaliDate months are 1-based while monthNames is indexed from
                                // 0, for example month 1 reads monthNames[0].
                                int monthIndex = calendarDate.month - 1;
                                headerText = DateUtils.localizeDigits(day + " " + DateUtils.monthNames[monthIndex] + " " + calendarDate.year);
                            }
                        }
                        // Headers are centred (gravity 17) and wrap their content, with 4 dp above
                        // and 12 dp below.
                        TextView headerView = supportConversationActivity.createTextView(headerText, 11.0f, -9931923, Typeface.createFromAsset(supportConversationActivity.getAssets(), "fonts/BKKMedium.ttf"));
                        headerView.setGravity(17);
                        headerView.setBackgroundResource(2131230976);
                        headerView.setPadding(supportConversationActivity.dpToPx(14), supportConversationActivity.dpToPx(6), supportConversationActivity.dpToPx(14), supportConversationActivity.dpToPx(6));
                        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-2, -2);
                        headerParams.gravity = 1;
                        headerParams.setMargins(0, supportConversationActivity.dpToPx(4), 0, supportConversationActivity.dpToPx(12));
                        ((LinearLayout)supportConversationActivity.binding.messageList).addView(headerView, headerParams);
                        lastDayKey = dayKey;
                    }
                    // Any sender type other than "admin", including null, is drawn as the user's
                    // own message.
                    boolean fromAdmin = "admin".equals(message.sender_type);
                    LinearLayout bubble = new LinearLayout(supportConversationActivity);
                    bubble.setOrientation(1);
                    bubble.setMinimumWidth(supportConversationActivity.dpToPx(132));
                    bubble.setPadding(supportConversationActivity.dpToPx(16), supportConversationActivity.dpToPx(11), supportConversationActivity.dpToPx(16), supportConversationActivity.dpToPx(9));
                    bubble.setBackgroundResource(fromAdmin ? 2131230973 : 2131230974);
                    TextView senderView = supportConversationActivity.createTextView(fromAdmin ? "\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u0648\u0646\u0647" : "\u0634\u0645\u0627", 11.0f, fromAdmin ? -14319267 : -7695987, Typeface.createFromAsset(supportConversationActivity.getAssets(), "fonts/BKKMedium.ttf"));
                    TextView bodyView = supportConversationActivity.createTextView(message.body, 14.0f, -14272720, Typeface.createFromAsset(supportConversationActivity.getAssets(), "fonts/ISFNRegular.ttf"));
                    // The body text is capped at 82% of the screen width, for example 885 px on a
                    // 1080 px wide display.
                    bodyView.setMaxWidth((int)((float)supportConversationActivity.getResources().getDisplayMetrics().widthPixels * 0.82f));
                    bodyView.setLineSpacing((float)supportConversationActivity.dpToPx(3), 1.0f);
                    long sentAt = DateUtils.parseMillis(message.created_at);
                    String timeText;
                    if (sentAt <= 0L) {
                        timeText = "";
                    } else {
                        // Clamping at zero makes a timestamp slightly in the future count as sent
                        // just now instead of a negative age.
                        long elapsed = Math.max(0L, System.currentTimeMillis() - sentAt);
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed);
                        // Under one minute shows a fixed label, 1 to 59 minutes shows the count
                        // with a suffix (for example 125 seconds gives 2), and one hour or more
                        // shows the HH:mm clock time.
                        if (minutes < 1L) {
                            timeText = "\u0647\u0645\u06cc\u0646 \u0627\u0644\u0627\u0646";
                        } else if (minutes < 60L) {
                            timeText = DateUtils.localizeDigits(minutes + " \u062f\u0642\u06cc\u0642\u0647 \u067e\u06cc\u0634");
                        } else {
                            DateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
                            format.setTimeZone(DateUtils.timeZone);
                            timeText = DateUtils.localizeDigits(format.format(new Date(sentAt)));
                        }
                    }
                    TextView timeView = supportConversationActivity.createTextView(timeText, 10.0f, -8879492, Typeface.createFromAsset(supportConversationActivity.getAssets(), "fonts/ISFNRegular.ttf"));
                    LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(-2, -2);
                    timeParams.gravity = 8388613;
                    timeParams.topMargin = supportConversationActivity.dpToPx(5);
                    bubble.addView(senderView);
                    bubble.addView(bodyView);
                    bubble.addView(timeView, timeParams);
                    LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(-2, -2);
                    // Admin bubbles sit left (gravity 3) with a 12 dp right margin; user bubbles
                    // sit right (gravity 5) with a 12 dp left margin.
                    bubbleParams.gravity = fromAdmin ? 3 : 5;
                    bubbleParams.setMargins(fromAdmin ? 0 : supportConversationActivity.dpToPx(12), 0, fromAdmin ? supportConversationActivity.dpToPx(12) : 0, supportConversationActivity.dpToPx(10));
                    ((LinearLayout)supportConversationActivity.binding.messageList).addView(bubble, bubbleParams);
                }
            }
            ((LinearLayout)supportConversationActivity.binding.composerLayout).setVisibility("closed".equals(ticket.status) ? 8 : 0);
            // Requesting insets again lets the root layout re-apply window insets to the rebuilt
            // content and composer state.
            FrameLayout rootLayout = (FrameLayout)supportConversationActivity.binding.rootLayout;
            // Posting the scroll queues it behind the pending layout, so it scrolls to the bottom
            // of the newly added messages.
            ViewCompat.requestApplyInsets(rootLayout);
            ((ScrollView)supportConversationActivity.binding.scrollView).post(new ScrollToBottomRunnable(supportConversationActivity, 2));
            return;
        }
        // The server's error text is used when one can be read, otherwise the fixed fallback
        // message.
        AppUtils.postMainToast(supportConversationActivity, ApiErrors.getErrorMessage(response, "\u0645\u06a9\u0627\u0644\u0645\u0647 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0634\u062f."));
    }
}
