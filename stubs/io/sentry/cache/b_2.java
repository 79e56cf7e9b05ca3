// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): a cache over
// the options (a).
package io.sentry.cache;

public class b_2 {
    public final io.sentry.J2_2 a;

    public b_2(io.sentry.J2_2 options) {
        this.a = options;
    }
}
