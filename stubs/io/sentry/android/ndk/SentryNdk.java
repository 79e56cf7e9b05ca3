// Stand-in for sentry-android-ndk's SentryNdk (native crash reporting; its .so libraries are not in
// the build). close() ends native reporting, which here was never started.
package io.sentry.android.ndk;

public final class SentryNdk {
    public static volatile boolean started;

    public static void close() {
        // Only the flag clears, unlike the library's close, which also shuts down native crash
        // handling.
        started = false;
    }
}
