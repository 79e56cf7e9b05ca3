// Stand-in for Sentry's ActivityFramesTracker removal step under its obfuscated name (newer Sentry
// than served): stops counting frames for the activity.
package io.sentry.android.core;

import android.app.Activity;

public final class b_2 implements Runnable {
    public final ActivityLifecycleState.FramesTracker a;
    public final Activity b;
    public final int kind;

    public b_2(ActivityLifecycleState.FramesTracker tracker, Activity activity, int kind) {
        this.a = tracker;
        this.b = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        a.tracked.remove(b);
    }
}
