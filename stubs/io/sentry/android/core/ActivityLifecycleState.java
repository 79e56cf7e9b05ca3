// Stand-in for the private state of Sentry's ActivityLifecycleIntegration and its
// ActivityFramesTracker (private in the served sentry-android-core, newer in the code): the options and
// the per-activity frame counts.
package io.sentry.android.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityLifecycleState {
    public static Object v;

    public static class FramesTracker {
        public final io.sentry.util.a_2 f = new io.sentry.util.a_2();
        /** Start snapshots per activity, and the frame data per span id. */
        public final WeakHashMap<Object, Object> d = new WeakHashMap<>();
        public final ConcurrentHashMap<Object, Object> c = new ConcurrentHashMap<>();
        public final Map<Activity, Boolean> tracked = new WeakHashMap<>();
        public boolean enabled;
        public c_2 current = new c_2(0, 0, 0);

        public boolean e() {
            return enabled;
        }

        /** Runs the step on the main thread (at once when already there). */
        public void h(Runnable step, String name) {
            if (Looper.myLooper() == Looper.getMainLooper()) step.run();
            else new Handler(Looper.getMainLooper()).post(step);
        }

        /** The current frame counts, or null when not tracking. */
        public c_2 b() {
            return enabled ? current : null;
        }
    }

    public final FramesTracker r = new FramesTracker();
    public SentryAndroidOptions d;
}
