/*
 * Click handler for the welcome screen's two auth choices, chosen by mode at construction. Mode 0
 * reports login_started and opens LoginActivity; any other mode reports signup_started and opens
 * IntroActivity. Both events carry entry_point auth_choice, and both intents start the next screen
 * in a fresh task.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.IntroActivity;
import com.fenlenor.android.view.activity.LoginActivity;
import com.fenlenor.android.view.activity.WelcomeActivity;

public final class WelcomeClickListener implements View.OnClickListener {

    public final int mode;

    public final WelcomeActivity activity;

    @Override
    public final void onClick(View view) {
        Activity targetActivity = activity;
        switch (mode) {
            case 0: {
                final com.fenlenor.android.view.activity.WelcomeActivity activity = (com.fenlenor.android.view.activity.WelcomeActivity) targetActivity;
                activity.getClass();
                            // The event is reported before the next screen is started, so it is
                            // sent whatever happens after the navigation.
                            Telemetry.reportEvent(
                                "login_started",
                                Telemetry.mapOf("entry_point", "auth_choice"));
                            Intent intent = new Intent(activity, LoginActivity.class);
                            // CLEAR_TASK only takes effect together with NEW_TASK; together they
                            // clear the existing task, so back from the login screen does not
                            // return to the welcome screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                return;
            }
            default: {
                final com.fenlenor.android.view.activity.WelcomeActivity activity = (com.fenlenor.android.view.activity.WelcomeActivity) targetActivity;
                activity.getClass();
                            Telemetry.reportEvent(
                                "signup_started",
                                Telemetry.mapOf("entry_point", "auth_choice"));
                            Intent intent = new Intent(activity, IntroActivity.class);
                            // The same flag pair as the login branch, so signup also leaves no
                            // welcome screen behind it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                return;
            }
        }
    }

    public WelcomeClickListener(WelcomeActivity welcomeActivity, int i) {
        this.mode = i;
        this.activity = welcomeActivity;

    }
}
