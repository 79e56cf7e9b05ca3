// Stand-in for sentry 8's Scopes under its obfuscated name (the served 7.14.0 has no scopes object):
// what captureFeedback reads, the current scope, whether sentry is on, and its options.
package io.sentry;

public final class H1_2 {
    public final FeedbackScope f = new FeedbackScope();

    public boolean isEnabled() {
        return Sentry.isEnabled();
    }

    public SentryOptions o() {
        return Sentry.getCurrentHub().getOptions();
    }
}
