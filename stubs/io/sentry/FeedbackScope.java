// Stand-in for sentry 8's scope as the feedback capture uses it: it holds the client.
package io.sentry;

public final class FeedbackScope {
    public final FeedbackClient client = new FeedbackClient();

    public FeedbackClient getClient() {
        return client;
    }
}
