// Stand-in for a sentry-android-replay internal under its obfuscated name (session replay is not in the build): the base
// capture strategy, with its replay id.
package io.sentry.android.replay.capture;

public class q_2 extends c_2 {
    public io.sentry.protocol.SentryId replayId = new io.sentry.protocol.SentryId();

    @Override
    public io.sentry.protocol.SentryId j() {
        return replayId;
    }
}
