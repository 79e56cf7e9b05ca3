// Stand-in for Sentry's AndroidContinuousProfiler under its obfuscated name (BackgroundTask kind 7);
// the served sentry-android-core 7.14.0 has no continuous profiler. Only its closed flag is read.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class l0_2 {
    /** Set once the profiler is closed; chunks are no longer sent after that. */
    public final AtomicBoolean l = new AtomicBoolean(false);
}
