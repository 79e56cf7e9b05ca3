/*
 * Performs the splash screen's delayed navigation on the main thread. Kind 0 asks the activity to
 * schedule navigation again, but only while navigation is neither held nor cancelled and the
 * activity is still alive. Any other kind makes the actual route decision. It picks the payment
 * callback screen, home or welcome from the login and billing state, reports it to Telemetry and
 * starts the chosen activity. Setting navigationHeld and removing the pending autoAdvanceTask from
 * mainHandler keeps a second route from firing after the first.
 */
package app.handlers;

import android.app.ActivityOptions;
import android.content.Intent;
import android.provider.Settings;

import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.SplashActivity;
import com.fenlenor.android.view.activity.SubscriptionActivity;
import com.fenlenor.android.view.activity.WelcomeActivity;

public final class SplashRouteTask implements Runnable {
    public final SplashActivity activity;
    public final int kind;

    public SplashRouteTask(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        Intent intent;
        // Animations stay on when the system scale can't be read
        int i = 1;
        SplashActivity splashActivity = this.activity;
        switch (this.kind) {
            case 0:
                if (!splashActivity.navigationHeld && !splashActivity.navigationCancelled && !splashActivity.isFinishing() && !splashActivity.isDestroyed()) {
                    splashActivity.scheduleNavigation();
                    return;
                }
                return;
            default:
                // Besides the flags, the activity must be at least RESUMED. For example, a task
                // that runs while the activity is only STARTED compares below RESUMED and returns
                // without navigating.
                if (splashActivity.navigationHeld || splashActivity.navigationCancelled || splashActivity.isFinishing() || splashActivity.isDestroyed() || splashActivity.getLifecycle().getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.RESUMED) < 0) {
                    return;
                }
                // Set before anything else, so that a later run of either kind sees the hold and
                // stops.
                splashActivity.navigationHeld = true;
                // The auto-advance task is unscheduled so that it cannot fire again once a route
                // is chosen.
                SplashRouteTask splashRouteTask = splashActivity.autoAdvanceTask;
                if (splashRouteTask != null) {
                    splashActivity.mainHandler.removeCallbacks(splashRouteTask);
                }
                if (splashActivity.isLoggedIn()) {
                    // A pending billing callback wins over deep links and notifications, which are
                    // only attached on the home route.
                    if (splashActivity.billingLinkReceived) {
                        intent = new Intent(splashActivity, SubscriptionActivity.class);
                        intent.putExtra("entry_point", "payment_callback");
                        intent.putExtra("payment_callback", true);
                        intent.putExtra("payment_status", splashActivity.billingOutcome);
                    } else {
                        intent = new Intent(splashActivity, MainActivity.class);
                        intent.putExtra("wait_for_home_before_splash_exit", true);
                        // Deep link and notification extras are added only when non-empty; the
                        // notification type goes along only with an id.
                        if (!splashActivity.deepLink.isEmpty()) {
                            intent.putExtra("deep_link", splashActivity.deepLink);
                        }
                        if (!splashActivity.notificationId.isEmpty()) {
                            intent.putExtra("notification_id", splashActivity.notificationId);
                            intent.putExtra("type", splashActivity.notificationType);
                        }
                    }
                    Object hasToken = Boolean.TRUE;
                    // For a logged-in user the destination label follows billingLinkReceived, and
                    // has_token is always true here.
                    Telemetry.reportEvent("splash_route_decided", Telemetry.mapOf("destination", splashActivity.billingLinkReceived ? "subscription_payment_callback" : "home", "has_token", hasToken));
                } else {
                    intent = new Intent(splashActivity, WelcomeActivity.class);
                    Object hasToken2 = Boolean.FALSE;
                    Telemetry.reportEvent("splash_route_decided", Telemetry.mapOf("destination", "welcome", "has_token", hasToken2));
                }
                // The home route is started with its own flag set and no transition animation, and
                // it returns before the animator setting is read.
                if (intent.getComponent() != null && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    intent.addFlags(268533760);
                    splashActivity.startActivity(intent);
                    splashActivity.overridePendingTransition(0, 0);
                    return;
                }
                // Subscription and welcome routes get a different flag set and may fade in.
                intent.addFlags(268468224);
                try {
                    // A scale above zero keeps the fade, for example 0.5. A scale of 0, meaning
                    // animations are turned off, gives a plain start.
                    i = Settings.Global.getFloat(splashActivity.getContentResolver(), "animator_duration_scale", 1.0f) > 0.0f ? 1 : 0;
                } catch (Exception unused) {
                }
                if (i != 0) {
                    splashActivity.startActivity(intent, ActivityOptions.makeCustomAnimation(splashActivity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
                    return;
                } else {
                    splashActivity.startActivity(intent);
                    return;
                }
        }
    }
}
