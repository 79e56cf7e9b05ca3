// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): the
// feedback form's screenshot picker: the form (a), the options (b) and its button (c).
package io.sentry.android.core;

public class g {
    public final E0_2 a;
    public final io.sentry.J2_2 b;
    public final Object c;

    public g(E0_2 form, io.sentry.J2_2 options, Object button) {
        this.a = form;
        this.b = options;
        this.c = button;
    }
}
