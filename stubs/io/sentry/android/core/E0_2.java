// Stand-in for a Sentry Android task under its obfuscated name (ClickHandler2 kind 18): a
// scheduled piece of work that a click cancels.
package io.sentry.android.core;

import java.util.concurrent.Future;

public final class E0_2 {
    public final Future<?> task;

    public E0_2(Future<?> task) {
        this.task = task;
    }

    /** The feedback form's context, its options (d), picked screenshot (h) and linked event (b). */
    public android.content.Context ownerContext;
    public io.sentry.e2_2 d = new io.sentry.e2_2();
    public android.net.Uri h;
    public io.sentry.protocol.SentryId b;

    public android.content.Context getContext() {
        return ownerContext;
    }

    public void cancel() {
        if (task != null) task.cancel(false);
    }
}
