// Stand-in for sentry 8's Feedback protocol object (the served sentry 7.14.0 has none): what the user
// wrote and who wrote it.
package io.sentry.protocol;

public final class k_2 {
    /** The message the user wrote. */
    public String a;
    /** The contact email. */
    public String b;
    /** The user's name. */
    public String c;
    /** The event the feedback is about; null when it stands alone. */
    public SentryId e;

    public k_2(String message) {
        this.a = message;
    }
}
