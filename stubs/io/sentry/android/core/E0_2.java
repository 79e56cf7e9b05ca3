// Stand-in for a Sentry Android task under its obfuscated name (ClickHandler2 kind 18): a
// scheduled piece of work that a click cancels.
package io.sentry.android.core;

import java.util.concurrent.Future;

public final class E0_2 {
    public final Future<?> task;

    public E0_2(Future<?> task) {
        this.task = task;
    }

    public void cancel() {
        if (task != null) task.cancel(false);
    }
}
