// Stand-in for the shared no-op instance of sentry that sentry-android-core hands to its helpers
// under this obfuscated name (not reachable in the served sentry 7.14.0).
package io.sentry;

public final class U0_2 {
    public static final U0_2 a = new U0_2();

    private U0_2() {
    }
}
