/*
 * Reports the app's presence to the backend as foreground or background, based on how many
 * activities are started. The lifecycle callbacks count started activities on the main thread and
 * post one of two runnables to mainHandler. Both runnables funnel into sendState, which posts a
 * numbered presence body through the API and passes completion to MenuPanelHandler. Background
 * reports wait 500 ms so that a quick hop between activities cancels them.
 */
package com.fenlenor.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import api.ApiService;
import app.network.RetrofitProvider;
import app.menu.MenuPanelHandler;
import app.session.StudentSession;

import java.util.HashMap;
import java.util.UUID;

/** Reports foreground/background state; background is reported after a short grace delay. */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static final long BACKGROUND_GRACE_MS = 500L;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Random per tracker, so each process start reports under a new client id.
     */
    public final String clientId = UUID.randomUUID().toString();
    public final MyApp app;
    public int startedCount;
    /**
     * Pre-incremented on every send, background or foreground, so the first report carries 1.
     */
    public int sequence;
    public boolean foregroundSent;

    public final Runnable stoppedRunnable = () -> sendState("background");
    public final Runnable startedRunnable = () -> sendState("foreground");

    public ForegroundTracker(MyApp app) {
        this.app = app;
        // Registering here lets the application keep no reference of its own.
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {
        // Cancels a pending background report: if one activity stops and another starts within 500
        // ms, nothing is sent for the stop.
        mainHandler.removeCallbacks(stoppedRunnable);
        startedCount += 1;
        // Only the 0 to 1 transition reports foreground; later starts while visible only raise the
        // count.
        if (startedCount == 1) {
            mainHandler.removeCallbacks(startedRunnable);
            mainHandler.post(startedRunnable);
        }
    }
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {
        // Clamped so an unmatched stop cannot push the count below zero.
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            mainHandler.removeCallbacks(startedRunnable);
            mainHandler.postDelayed(stoppedRunnable, BACKGROUND_GRACE_MS);
        }
    }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}

    public final void sendState(String state) {
        // Without a session token nothing is sent, and foregroundSent stays unchanged.
        if (TextUtils.isEmpty(StudentSession.getToken(app))) return;
        boolean isForeground = "foreground".equals(state);
        // A repeat foreground is dropped while foregroundSent is set; background reports are never
        // deduplicated.
        if (isForeground && foregroundSent) return;
        if (isForeground) foregroundSent = true;

        HashMap<String, Object> body = new HashMap<>();
        body.put("client_id", clientId);
        body.put("sequence", ++sequence);
        body.put("state", state);
        body.put("platform", "android");
        ApiService service = RetrofitProvider.getRetrofit(app).create(ApiService.class);
        // The handler clears foregroundSent again when a foreground report completes.
        ((retrofit2.Call) service.sendPresence(body)).enqueue(new MenuPanelHandler(this, isForeground));
    }

}
