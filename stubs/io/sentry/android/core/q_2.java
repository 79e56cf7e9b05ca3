// Stand-in for Sentry Android's outbox integration (its obfuscated name here): the options it
// reads the outbox path from.
package io.sentry.android.core;

public class q_2 {
    public final SentryAndroidOptions b;

    public q_2(SentryAndroidOptions b) {
        this.b = b;
    }
}
