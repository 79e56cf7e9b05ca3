// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): the scope
// cache over the options (a).
package io.sentry.cache;

public class f_2 {
    public final io.sentry.J2_2 a;

    public f_2(io.sentry.J2_2 options) {
        this.a = options;
    }
}
