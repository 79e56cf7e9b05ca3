// Stand-in for an AppMetrica startup task under its obfuscated name; AppMetrica is not served on
// Maven Central. e() marks the SDK's startup work as run.
package io.appmetrica.analytics.impl;

public final class q0_2 {
    public static volatile boolean started;

    public static void e() {
        started = true;
    }
}
