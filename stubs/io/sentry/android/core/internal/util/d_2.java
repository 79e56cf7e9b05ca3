// Stand-in for sentry-android-core's thread checker under its obfuscated name (a newer Sentry than
// the served 7.14.0): b holds the system thread id of the main thread once it is recorded.
package io.sentry.android.core.internal.util;

public final class d_2 {
    public static volatile long b;
}
