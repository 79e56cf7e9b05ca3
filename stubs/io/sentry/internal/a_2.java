// Stand-in for Sentry's ManifestVersionReader under its obfuscated name (newer Sentry than served):
// the one reader, whether the manifests were read, and the locks guarding both.
package io.sentry.internal;

public final class a_2 {
    public static volatile a_2 c;
    public static final io.sentry.util.a_2 d = new io.sentry.util.a_2();
    public volatile boolean a;
    public final io.sentry.util.a_2 b = new io.sentry.util.a_2();
}
