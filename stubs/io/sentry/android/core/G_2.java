// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): the
// feedback form's state; e.d is true while another form blocks a new one.
package io.sentry.android.core;

public final class G_2 {
    public static final G_2 e = new G_2();
    public volatile Boolean d;
}
