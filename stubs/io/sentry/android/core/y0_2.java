// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): the shake
// detector's listener.
package io.sentry.android.core;

public interface y0_2 {
    void b();
}
