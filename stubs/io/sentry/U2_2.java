// Stand-in for Sentry's Session under its obfuscated name (newer Sentry than served): its status,
// error count and end.
package io.sentry;

import java.util.Date;

public class U2_2 {
    /** When the session started. */
    public Date a;

    public T2_2 g = T2_2.Ok;
    public int errors;
    public String userAgent;
    public String abnormalMechanism;
    public Date timestamp;

    /** Updates the session; true when something changed. */
    public synchronized boolean c(T2_2 status, String userAgent, boolean addErrorsCount, String abnormalMechanism) {
        boolean changed = false;
        if (status != null) {
            g = status;
            changed = true;
        }
        if (userAgent != null) {
            this.userAgent = userAgent;
            changed = true;
        }
        if (addErrorsCount) {
            errors++;
            changed = true;
        }
        if (abnormalMechanism != null) {
            this.abnormalMechanism = abnormalMechanism;
            changed = true;
        }
        // When something changed, the timestamp and sequence stay as they were, unlike Sentry's
        // session, which stamps both with the current time.
        return changed;
    }

    public synchronized void b(Date timestamp) {
        this.timestamp = timestamp;
    }
}
