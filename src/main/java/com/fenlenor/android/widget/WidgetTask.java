package com.fenlenor.android.widget;

import Y2.C_2;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import f.w_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background work selected by {@code kind}: 0 flushes the widget event queue,
 * 1 syncs stored app locales to the framework, 2 runs kind 3 on a one-thread
 * pool, and any other kind calls s0.d_2.t.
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
                        I.k_2 locales;
                        if (sdk >= 33) {
                            // Locale service of the first live delegate that has a context.
                            Object localeManager = null;
                            o.a_2 delegates = new o.a_2(f.m_2.g_2);
                            while (delegates.hasNext()) {
                                f.m_2 delegate = (f.m_2) ((WeakReference) delegates.next()).get();
                                if (delegate == null) continue;
                                Context delegateContext = ((w_2) delegate).k;
                                if (delegateContext == null) continue;
                                localeManager = delegateContext.getSystemService("locale");
                                break;
                            }
                            if (localeManager != null) {
                                LocaleList list = f.l_2.a(localeManager);
                                locales = new I.k_2(new I.l_2(list));
                            } else {
                                locales = I.k_2.b;
                            }
                        } else {
                            locales = f.m_2.c;
                            if (locales == null) {
                                locales = I.k_2.b;
                            }
                        }
                        // Stored locales are pushed only when the framework list is empty, so a
                        // user choice already made in the system settings is never overwritten.
                        if (locales.a.a.isEmpty()) {
                            String stored = A.g.e(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                f.l_2.b(systemService, f.k_2.a(stored));
                            }
                        }
                        // Flags 1 is DONT_KILL_APP, so enabling the holder does not restart the
                        // process that is running this task.
                        context.getPackageManager().setComponentEnabledSetting(holder, 1, 1);
                    }
                }
                // Set on every path, including below API 33 and when the holder was already
                // enabled.
                f.m_2.f_3 = true;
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
                m.a_2 runner = new m.a_2(1);
                C_2 callback = s0.d_2.a_4;
                s0.d_2.t(context, runner, callback, false);
                return;
            }
        }
    }
}
