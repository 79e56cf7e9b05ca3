// Stand-in for Kotlin's intercepted() under its decompiled name. With no dispatcher in these
// stand-ins the continuation resumes where it is resumed, so it is its own intercepted form.
package app.intercept;

import app.continuation.ResumeTarget;

public final class Interception {
    private Interception() {
    }

    public static ResumeTarget intercepted(ResumeTarget completion) {
        return completion;
    }
}
