// Stand-in for Sentry's lazy value holder (its obfuscated name here).
package io.sentry.util;

public class h_2 {
    public final Object factory;

    public h_2(Object factory) {
        this.factory = factory;
    }
}
