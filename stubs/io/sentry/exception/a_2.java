// Stand-in for sentry's ExceptionMechanismException under its obfuscated name: wraps a throwable with
// the mechanism, thread and snapshot flag it is to be reported with.
package io.sentry.exception;

import io.sentry.protocol.o_2;

public final class a_2 extends RuntimeException {
    public final o_2 a;
    public final Throwable b;
    public final Thread c;
    public final boolean d;

    public a_2(o_2 mechanism, Throwable throwable, Thread thread, boolean snapshot) {
        super(throwable);
        this.a = mechanism;
        this.b = throwable;
        this.c = thread;
        this.d = snapshot;
    }
}
