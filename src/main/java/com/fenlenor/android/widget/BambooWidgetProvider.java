/*
 * Forwards app widget lifecycle calls to StreakWidgetProvider and WidgetRefreshService: option
 * changes and updates redraw every widget, updates also request a background refresh job, and
 * disabling the last widget cancels the boundary alarm.
 */
package com.fenlenor.android.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

public class BambooWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onAppWidgetOptionsChanged(final Context context,
                                                final AppWidgetManager manager,
                                                final int id,
                                                final Bundle newOptions) {
        StreakWidgetProvider.refreshAllWidgets(context);
    }

    @Override
    public final void onDisabled(final Context context) {
        StreakWidgetProvider.cancelBoundaryAlarm(context);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
                               int[] appWidgetIds) {
        StreakWidgetProvider.refreshAllWidgets(context);
        // scheduleRefresh returns early when a job is already pending or an attempt began under a
        // minute ago, so repeated updates do not stack jobs.
        WidgetRefreshService.scheduleRefresh(context);
    }

}
