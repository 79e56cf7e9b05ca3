// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): holds the
// start time of the first session (a, epoch ms, 0 until set).
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicLong;

public class a0_2 {
    public final AtomicLong a = new AtomicLong();
}
