package com.fenlenor.android.widget;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import android.app.LocaleManager;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background work selected by {@code kind}: 0 flushes the widget event queue,
 * 1 syncs stored app locales to the framework, 2 runs kind 3 on a one-thread
 * pool; the profile writing of other kinds needs androidx.profileinstaller.
 */
public final class WidgetTask implements Runnable {

    public final int kind;
    public final Context context;

    public WidgetTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Kind 2 returns as soon as kind 3 is queued on a new pool, so only kind 3 runs off the
     * calling thread; kinds 0, 1 and the default run inline.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EventQueueManager.flush(context, null);
                return;
            }
            case 1: {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    ComponentName holder = new ComponentName(context,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // State 1 is COMPONENT_ENABLED_STATE_ENABLED; once the holder is enabled, the
                    // locale sync below never runs again for this install.
                    if (context.getPackageManager().getComponentEnabledSetting(holder) != 1) {
                        LocaleManager localeManager = context.getSystemService(LocaleManager.class);
                        // Stored locales are pushed only when the framework list is empty, so a
                        // user choice already made in the system settings is never overwritten.
                        // appcompat 1.3 keeps no locale record of its own, so there is none to push.
                        String stored = "";
                        if (localeManager != null && localeManager.getApplicationLocales().isEmpty() && !stored.isEmpty()) {
                            localeManager.setApplicationLocales(LocaleList.forLanguageTags(stored));
                        }
                        // Flags 1 is DONT_KILL_APP, so enabling the holder does not restart the
                        // process that is running this task.
                        context.getPackageManager().setComponentEnabledSetting(holder, 1, 1);
                    }
                }
                return;
            }
            case 2: {
                // Core size 0 and max size 1 with an unbounded queue give one worker thread that
                // runs tasks in order.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>())
                        .execute(new WidgetTask(context, 3));
                return;
            }
            default: {
                // Writing the ART profile is androidx.profileinstaller's job, which this build
                // does not carry.
                return;
            }
        }
    }
}
