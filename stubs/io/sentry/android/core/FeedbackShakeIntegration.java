// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): the
// integration that opens the feedback form when the device is shaken (Sentry 8).
package io.sentry.android.core;

import android.app.Activity;

import java.lang.ref.Reference;

public class FeedbackShakeIntegration {
    /** The activity in front, held weakly. */
    public Reference<Activity> e;
    /** The shake detector, null until started. */
    public Object c;
    /** Whether shaking opens the form. */
    public boolean d;
    /** The activity the form is shown on, while it is open. */
    public Activity showing;

    /** Whether the form is already open on this activity. */
    public boolean j(Activity activity) {
        return showing == activity;
    }
}
