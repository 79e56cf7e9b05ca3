// Stand-in for the sentry-android-core holder of the Perfetto profiler's options (newer than the
// served sentry-android-core 7.14): it only keeps the logger used to report a trace file that
// could not be deleted.
package io.sentry.android.core;

import io.sentry.ILogger;

public final class o0_2 {
    public final ILogger a;

    public o0_2(ILogger a) {
        this.a = a;
    }
}
