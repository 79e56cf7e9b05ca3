// Stand-in for sentry 8's SentryStackTrace protocol object (fields as the decompiled callers use them).
package io.sentry.protocol;

import java.util.List;

public final class C_2 {
    public final List<?> a;
    /** TRUE when the trace is a snapshot rather than the throwing thread's own trace. */
    public Boolean c;

    public C_2(List<?> frames) {
        this.a = frames;
    }
}
