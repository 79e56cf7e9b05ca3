// Stand-in for a sentry-android-replay internal under its obfuscated name (session replay is not in the build): holds the
// current replay id (c).
package io.sentry.android.replay;

public class n_2 {
    public io.sentry.protocol.SentryId c = io.sentry.protocol.SentryId.EMPTY_ID;
}
