/*
 * Handles each placement-test reply for PlacementActivity, reached through the PlacementHolder
 * host. A failed or empty reply shows a toast and re-enables answering. If no question has been
 * shown yet, it falls back to the main screen. A good reply updates the placement state and the
 * total question count. If the reply carries a result for the last answer, the callback colors the
 * option buttons and shows the correct option in the answer WebView, then schedules a delayed task
 * with the data. Otherwise it shows the next step at once.
 */
package app.api.callback;

import android.graphics.Color;
import android.webkit.WebView;

import com.fenlenor.android.R;
import com.fenlenor.android.model.PlacementResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.PlacementActivity;

import androidx.core.content.ContextCompat;
import app.dispatch.TaskRunnable;
import app.handlers.PlacementHolder;
import io.sentry.android.core.SentryLogcatAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlacementCallback implements Callback<PlacementResponse> {
    public final PlacementHolder host;

    public PlacementCallback(PlacementHolder host) {
        this.host = host;
    }

    @Override
    public void onResponse(Call<PlacementResponse> call, Response<PlacementResponse> response) {
        PlacementActivity activity = this.host.activity;

        // A missing body or a missing data block is handled like an HTTP error.
        if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
            if (activity.binding != null) {
                AppUtils.postMainToast(activity, "خطا در دریافت سوال");
                activity.answered = false;
                // A null questionId means no question was ever loaded, so there is nothing to
                // retry on this screen.
                if (activity.questionId == null) {
                    activity.openMainActivity();
                }
            }

            return;
        }
        PlacementResponse.Data data = response.body().data;

        // A null binding means the activity's views are gone, so the reply is dropped without
        // touching the UI.
        if (activity.binding == null) return;

        activity.placementState = data.placement_state;
        if (activity.placementState != null) {
            // A malformed max_items value is ignored and the previous totalQuestions is kept.
            // placementState itself is still replaced.
            try {
                if (activity.placementState.has("max_items")) {
                    activity.totalQuestions = activity.placementState.get("max_items").getAsInt();
                }
            } catch (Exception ignored) {
            }
        }

        PlacementResponse.LastAnswer lastAns = data.last_answer;
        if (lastAns != null) {
            String correctKey = lastAns.correct_option_key;
            // correctIdx stays -1 when the key is null or matches none of optionKeys.
            int correctIdx = -1;

            if (correctKey != null) {
                for (int i = 0; i < activity.optionKeys.length; i++) {
                    if (correctKey.equals(activity.optionKeys[i])) {
                        correctIdx = i;
                        break;
                    }
                }
            }

            // The index is checked against optionButtons separately, since it was found in
            // optionKeys.
            if (correctIdx >= 0 && correctIdx < activity.optionButtons.length) {
                activity.optionButtons[correctIdx].setBackground(ContextCompat.getDrawable(
                        activity, R.drawable.bg_option_correct));
                activity.optionButtons[correctIdx].setTextColor(Color.WHITE);
            }

            // The wrong mark goes only on a valid selection that differs from the correct button,
            // so the correct highlight is never painted over.
            if (!lastAns.is_correct
                    && activity.selectedOption >= 0
                    && activity.selectedOption < activity.optionButtons.length
                    && activity.selectedOption != correctIdx) {
                activity.optionButtons[activity.selectedOption].setBackground(
                        ContextCompat.getDrawable(activity, R.drawable.bg_option_wrong));
                activity.optionButtons[activity.selectedOption].setTextColor(Color.WHITE);
            }

            // The label is one-based and uses Persian digits, so index 2 shows as option 3. When
            // no match was found the label is empty.
            String optLabel = correctIdx >= 0 ? PlacementActivity.toPersianDigits(correctIdx + 1) : "";
            String correctText = "گزینه " + optLabel;

            String feedback = "<strong>پاسخ صحیح: " + correctText + "</strong>";
            // The feedback HTML loads with the asset folder as its base URL, so relative asset
            // references in the wrapper resolve from the app's assets.
            String html = AppUtils.wrapQuestionHtml(feedback);
            ((WebView) activity.binding.answerWebView).loadDataWithBaseURL(
                    "file:///android_asset/", html, "text/html", "UTF-8", null);

            // Task 2 runs 1200 ms later with the same data. In the meantime the colored options
            // and feedback stay on screen.
            activity.handler.postDelayed(new TaskRunnable(this.host, 2, data), 1200);
        } else {
            // With no last answer to show, the step is displayed with no delay.
            PlacementActivity.showStep(activity, data.step);
        }
    }

    @Override
    public void onFailure(Call<PlacementResponse> call, Throwable t) {
        // A transport failure is logged, then gets the same recovery as a failed reply: a toast,
        // answering re-enabled, and a fallback to the main screen when no question was shown.
        SentryLogcatAdapter.e("API_PLACEMENT", "placement failed: " + t.getMessage());
        PlacementActivity activity = this.host.activity;

        if (activity.binding != null) {
            AppUtils.postMainToast(activity, "اتصال برقرار نشد");
            activity.answered = false;
            if (activity.questionId == null) {
                activity.openMainActivity();
            }
        }
    }
}
