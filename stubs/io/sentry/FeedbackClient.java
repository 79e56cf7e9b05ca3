// Stand-in for sentry 8's client side of captureFeedback (the served sentry 7.14.0 has none): the
// feedback goes out through 7.14's user feedback, attached to its event (or to a new message event
// when it names none).
package io.sentry;

import io.sentry.protocol.SentryId;
import io.sentry.protocol.k_2;

public final class FeedbackClient {
    /**
     * The scope argument is ignored here, unlike the library client, which applies the scope's
     * data to the feedback event it sends.
     */
    public SentryId captureFeedback(k_2 feedback, Hint hint, FeedbackScope scope) {
        // A new message event carries the hint's attachments (the feedback screenshot).
        SentryId eventId = feedback.e != null ? feedback.e : Sentry.captureMessage("User feedback", eventScope -> {
            if (hint != null) {
                for (Attachment attachment : hint.getAttachments()) eventScope.addAttachment(attachment);
            }
        });
        Sentry.captureUserFeedback(new UserFeedback(eventId, feedback.c, feedback.b, feedback.a));
        return eventId;
    }
}
