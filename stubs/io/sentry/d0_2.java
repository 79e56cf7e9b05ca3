// Stand-in for Sentry's scope under its obfuscated name (newer Sentry than served): holds the bound
// transaction.
package io.sentry;

public class d0_2 {
    public p0 transaction;

    public void z(p0 transaction) {
        this.transaction = transaction;
    }

    /** The current session, the replay id and the screen shown, as FrameListener reads them. */
    public U2_2 session;
    public io.sentry.protocol.SentryId replayId = io.sentry.protocol.SentryId.EMPTY_ID;
    public String screen;
    public p0 replay;
    public A5.L_2 propagation;

    public U2_2 B() {
        return session;
    }

    /** Runs the callback with the bound transaction (withTransaction). */
    public void x(Object callback) {
        if (callback instanceof A1_2) {
            ((A1_2) callback).e(transaction);
        }
    }

    public p0 c() {
        return replay;
    }

    public void n(io.sentry.protocol.SentryId replayId) {
        this.replayId = replayId;
    }

    public io.sentry.protocol.SentryId j() {
        return replayId;
    }

    public String w() {
        return screen;
    }

    public void q(A5.L_2 value) {
        this.propagation = value;
    }

}
