/*
 * Drives the launch screen: it first drops a duplicate launcher start or a logged-out referral
 * link opened over an existing task, then inflates the splash layout and sends launch telemetry.
 * It records an organic attribution touchpoint while a stored flag is unset and sorts the launch
 * URI into a billing result, a shortcut or widget open, or a plain deep link, falling back to
 * intent extras when there is no URI. Navigation is driven by two SplashRouteTask runnables on the
 * main-thread handler: one posted at once by scheduleNavigation, and one posted after 8000 ms.
 * onResume re-posts the first, onPause removes it, and onDestroy removes both.
 */
package com.fenlenor.android.view.activity;

import app.handlers.ListenerRegistry;
import app.handlers.SplashRouteTask;

import views.ViewFinder;

import storage.PhoneStorage;

import app.callbacks.ApiCallback;

import app.api.callback.HomeRepository;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.google.android.gms.internal.measurement.L1_2;
import com.fenlenor.android.R;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.LabelCatalog;
import com.fenlenor.android.util.ReferralLink;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.widget.WidgetController;

import io.appmetrica.analytics.impl.Vo;

import java.util.HashMap;

import shortcuts.ShortcutStore;

public class SplashActivity extends BaseScreenActivity {

    /**
     * Both route tasks are posted here, so onDestroy can remove them from this one handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until scheduleNavigation runs, so onResume and onPause do nothing before the
     * first schedule.
     */
    public Handler postHandler;
    /**
     * When either flag is set, onResume does not re-post advanceTask, and a set
     * navigationCancelled also makes scheduleNavigation return early.
     */
    public boolean navigationHeld = false;
    public boolean navigationCancelled = false;
    public boolean billingLinkReceived = false;
    /**
     * Holds "success", "failure", "unknown" or the raw status query value, and is filled only when
     * billingLinkReceived is set.
     */
    public String billingOutcome = "";
    public String deepLink = "";
    public String notificationId = "";
    public String notificationType = "";
    public SplashRouteTask advanceTask;
    public SplashRouteTask autoAdvanceTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getIntent();
        // A launcher MAIN intent on an activity that is not the task root means the app's task
        // already exists, so finishing with no animation brings that task forward instead of
        // stacking a second splash.
        if (launchIntent != null && Intent.ACTION_MAIN.equals(launchIntent.getAction())
                && launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && !isTaskRoot()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        HomeRepository viewModel = new HomeRepository(this);
        Uri launchUri = launchIntent != null ? launchIntent.getData() : null;
        ReferralLink capturedReferral = PhoneStorage.parseReferralLink(this, launchUri);
        boolean authenticatedAtLaunch = isLoggedIn();
        if (capturedReferral != null) {
            // An https link is reported as app_link and any other scheme as custom_scheme.
            // has_token carries the login state taken before any navigation.
            String linkScheme = "https".equals(launchUri.getScheme()) ? "app_link" : "custom_scheme";
            Telemetry.reportEvent("referral_link_captured", Telemetry.mapOf(
                "source", linkScheme,
                "link_shape", capturedReferral.source,
                "has_click_token", capturedReferral.clickToken != null,
                "has_token", authenticatedAtLaunch
            ));
        }

        // A referral link opened on top of an existing task is handed over without showing the splash
        if (capturedReferral != null && !authenticatedAtLaunch) {
            // This applies only to logged-out users. The link goes to handleDeepLink and the
            // activity closes without inflating a layout or posting a route task.
            boolean launchedOverTask = !isTaskRoot();
            if (launchedOverTask) {
                viewModel.handleDeepLink(launchUri);
                finish();
                overridePendingTransition(0, 0);
                return;
            }
        }

        View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        int view_res_id;
        
        view_res_id = R.id.textViewumenu;
          
        TextView title = (TextView) ViewFinder.findChildViewById(view, view_res_id);
        // A missing view fails fast with the resource name, before setContentView, rather than
        // failing later inside setTypeface or setText.
        if (title == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(view_res_id)));
        
        view_res_id = R.id.textViewInfo;
          
        TextView info = (TextView) ViewFinder.findChildViewById(view, view_res_id);
        if (info == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(view_res_id)));
        
        setContentView((RelativeLayout) view);
        
        // Registered with this activity as lifecycle owner, so the callback is dropped together
        // with the activity.
        getOnBackPressedDispatcher().addCallback(this, new ListenerRegistry(2, this));
        
        Telemetry.reportEvent("app_opened", null);
        Telemetry.reportEvent("splash_viewed", null);
                
        Typeface bold_typeface = Typeface.createFromAsset(getAssets(), "fonts/Asiatech.ttf");
        Typeface regular_typeface = Typeface.createFromAsset(getAssets(), "fonts/ISFNRegular.ttf");
        
        title.setTypeface(bold_typeface);
        String[] labels = LabelCatalog.TRACKS;
        title.setText("\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646");
                
        info.setTypeface(regular_typeface);
        info.setText("1.0.69-zarinpal");
                
        L1_2.k(this);
        // A shortcut setup failure is only logged, so the splash continues.
        try { ShortcutStore.ensureBaseline(this, true); } catch (Exception e) { Log.w("AppShortcuts", "ensureBaseline failed", e); }

        // Record an organic install attribution once
        Context context = viewModel.appContext;
        // The request is sent only while "organic_captured" reads false. This method never writes
        // that flag, so it is sent again on each launch until something else sets it.
        if (!PhoneStorage.getPreferences(context).getBoolean("organic_captured", false)) {
            HashMap map = PhoneStorage.buildAttributionParams(context);
            map.put("channel", "website");
            map.put("utm_source", "website");
            map.put("utm_medium", "organic");
            map.put("campaign_key", "organic_website");
            Vo attributionCallback = new Vo(25, viewModel);
            viewModel.api.recordAttributionTouchpoint(map).enqueue(new ApiCallback(17, viewModel, attributionCallback, false));
        }

        // Called for every launch that reaches this point, including a null URI, before the
        // billing and shortcut checks below.
        viewModel.handleDeepLink(launchUri);
        String scheme = launchUri != null ? launchUri.getScheme() : null;
        String host = launchUri != null ? launchUri.getHost() : null;
        String linkPath = launchUri != null ? launchUri.getPath() : null;
        // Only the exact billing paths on the custom scheme or on the https host count. For
        // example, https with path "/payment/success" sets billingOutcome to "success", while any
        // other path falls to the deep-link branch.
        if (launchUri != null && ("sampleapp".equals(scheme) && "billing".equals(host)
                && ("/success".equals(linkPath) || "/failure".equals(linkPath)) || "https".equals(scheme)
                && "sampleapp.example".equals(host)
                && ("/payment/success".equals(linkPath) || "/payment/failure".equals(linkPath)))) {
            billingLinkReceived = true;
            String path = launchUri.getPath();
            billingOutcome = path != null && path.endsWith("/success") ? "success" :
                path != null && path.endsWith("/failure") ? "failure" :
                launchUri.getQueryParameter("status") == null || launchUri.getQueryParameter("status").trim().isEmpty() ? "unknown" :
                launchUri.getQueryParameter("status");
            Telemetry.reportEvent("billing_deep_link_received", Telemetry.mapOf("source", launchUri.getScheme(), "outcome", billingOutcome));
        } else if (launchUri != null) {
            deepLink = launchUri.toString();
            // Only the four known hosts are reported to the shortcut manager. Host "league"
            // reports "league", while an unknown host is logged to telemetry only.
            if ("shortcut".equals(launchUri.getQueryParameter("src"))) {
                String rawDestination = launchUri.getHost();
                Telemetry.reportEvent("app_shortcut_used", Telemetry.mapOf("source", "app_shortcut", "destination", rawDestination));
                String destination = null;
                if ("next".equals(rawDestination)) destination = "next";
                else if ("programme".equals(rawDestination)) destination = "programme";
                else if ("league".equals(rawDestination)) destination = "league";
                else if ("competition".equals(rawDestination)) destination = "competition";
                if (destination != null) {
                    try {
                        // Reported only on API 25 and up, where ShortcutManager exists.
                        ShortcutManagerCompat.reportShortcutUsed(this, destination);
                    } catch (Exception ignored) {}
                }
            }
            else if ("widget".equals(launchUri.getQueryParameter("src"))) {
                WidgetController.handleOpenIntent(this, launchUri);
            }
        }
        // Extras are read only when there is no data URI, as with a notification tap. Blank values
        // are ignored, and the type defaults to "" so notificationType is never null.
        if (launchUri == null && getIntent() != null) {
            String extra = getIntent().getStringExtra("deep_link");
            if (extra != null && !extra.trim().isEmpty()) {
                deepLink = extra;
            }
            String id = getIntent().getStringExtra("notification_id");
            if (id != null && !id.trim().isEmpty()) {
                notificationId = id;
                String type = getIntent().getStringExtra("type");
                notificationType = type == null ? "" : type;
            }
        }
        // The immediate route task is scheduled first. The 8000 ms task follows, so navigation
        // still advances if the first one is held.
        scheduleNavigation();
        autoAdvanceTask = new SplashRouteTask(this, 0);
        mainHandler.postDelayed(autoAdvanceTask, 8000);
    }

    @Override
    public final void onDestroy() {
        // Pending runnables are removed so neither route task runs against a destroyed activity.
        if (advanceTask != null) {
            mainHandler.removeCallbacks(advanceTask);
        }
        if (autoAdvanceTask != null) {
            mainHandler.removeCallbacks(autoAdvanceTask);
        }
        super.onDestroy();
    }

    public final boolean isLoggedIn() {
        // A user counts as logged in when a student_id other than the -1 default is stored, or
        // when the token is non-empty. For example, no id and token "" gives false.
        SharedPreferences sharedPreferences = getSharedPreferences("StudentPrefs", MODE_PRIVATE);
        int studentId = sharedPreferences.getInt("student_id", -1);
        String token = sharedPreferences.getString("token", null);
        return studentId != -1 || (token != null && !token.isEmpty());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The task is re-posted on resume because onPause removes it. Held or cancelled navigation
        // stays stopped.
        if (postHandler != null && !navigationHeld && !navigationCancelled) {
            postHandler.post(advanceTask);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (postHandler != null) {
            postHandler.removeCallbacks(advanceTask);
        }
    }

    public final void scheduleNavigation() {
        // Returns without touching postHandler if navigation was cancelled or the activity is
        // going away, so onResume will not post later either.
        if (navigationCancelled || isFinishing() || isDestroyed()) {
            return;
        }
        postHandler = mainHandler;
        int i = 1;
        advanceTask = new SplashRouteTask(this, i);
        postHandler.post(advanceTask);
    }
}
