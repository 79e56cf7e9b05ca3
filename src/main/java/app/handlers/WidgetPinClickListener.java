package app.handlers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import app.compat.work.ApiCompat;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.StudyRecapActivity;
import com.fenlenor.android.widget.StreakWidgetProvider;
import com.fenlenor.android.widget.WidgetController;

/**
 * Handles clicks on the study recap screen: kind 0 closes it, kind 1 hides the pin promo card and
 * asks the launcher to pin the streak widget, and any other kind hides the card and counts the
 * dismissal in SharedPreferences.
 */
public final class WidgetPinClickListener implements View.OnClickListener {
    public final StudyRecapActivity activity;
    public final int kind;

    public WidgetPinClickListener(StudyRecapActivity studyRecapActivity, int i) {
        this.kind = i;
        this.activity = studyRecapActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean isRequestPinAppWidgetSupported;
        StudyRecapActivity studyRecapActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = StudyRecapActivity.NO_VALUE;
                studyRecapActivity.finish();
                return;
            case 1:
                // The card is hidden before the pin request, so it is gone whether or not pinning
                // works.
                studyRecapActivity.binding.pinPromoCard.setVisibility(8);
                WidgetController.logSessionRecap(studyRecapActivity, "pin_prompt_tapped", "widget_pin_prompt_tapped");
                isRequestPinAppWidgetSupported = false;
                // Widget pin requests exist only from API level 26, so older devices keep false
                // and get the toast.
                if (Build.VERSION.SDK_INT >= 26) {
                    AppWidgetManager appWidgetManager = studyRecapActivity.getSystemService(AppWidgetManager.class);
                    // A request is made only when an AppWidgetManager exists and the launcher
                    // reports pin support; the request's own result then decides whether the toast
                    // appears.
                    isRequestPinAppWidgetSupported = (appWidgetManager == null || !appWidgetManager.isRequestPinAppWidgetSupported()) ? false : ApiCompat.requestPinWidget(studyRecapActivity.getSystemService(AppWidgetManager.class), new ComponentName(studyRecapActivity, StreakWidgetProvider.class), StreakWidgetProvider.buildPinnedIntent(studyRecapActivity, "session_recap"));
                }
                // The toast covers an unsupported launcher and a refused request alike.
                if (!isRequestPinAppWidgetSupported) {
                    AppUtils.postMainToast(studyRecapActivity, "لانچر این گوشی ویجت را خودکار اضافه نمی‌کند");
                    return;
                }
                return;
            default:
                studyRecapActivity.binding.pinPromoCard.setVisibility(8);
                SharedPreferences sharedPreferences = studyRecapActivity.getSharedPreferences("widget_pin_promo", 0);
                // The counter in the "widget_pin_promo" preferences goes up by one, from 0 on
                // first dismissal, so 2 becomes 3; apply writes it asynchronously.
                sharedPreferences.edit().putInt("dismissals", sharedPreferences.getInt("dismissals", 0) + 1).apply();
                WidgetController.logSessionRecap(studyRecapActivity, "pin_prompt_dismissed", "widget_pin_prompt_dismissed");
                return;
        }
    }
}
