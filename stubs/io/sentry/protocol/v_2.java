// Stand-in for sentry 8's SentryException protocol object (fields as the decompiled callers use them).
package io.sentry.protocol;

public final class v_2 {
    /** The exception's simple class name. */
    public String a;
    /** Its message. */
    public String b;
    /** Its package. */
    public String c;
    /** The id of the thread it was thrown on. */
    public Long d;
    public C_2 e;
    public o_2 f;
}
