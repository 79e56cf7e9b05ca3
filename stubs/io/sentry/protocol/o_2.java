// Stand-in for sentry 8's Mechanism protocol object (the served 7.14.0 one has no exception and parent
// ids): how an exception was caught.
package io.sentry.protocol;

public final class o_2 {
    /** The mechanism type, e.g. "chained" or "suppressed". */
    public String a;
    /** Whether the exception was handled; FALSE means it crashed the app. */
    public Boolean d;
    /** This exception's id within the event. */
    public Integer h;
    /** The id of the exception this one was caused by or suppressed in. */
    public Integer i;
}
