/*
 * Holds the cause of a job that ended with an error, along with a handled flag. The flag is kept
 * as an int, 1 for handled and 0 for not, in a volatile field so the static updater can change it
 * atomically. The updater's field name string must match the field's name exactly.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class CompletionState {

    public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletionState.class,"_handled$volatile");
    public final Throwable cause;
    private volatile int _handled$volatile;

    public CompletionState(Throwable cause, boolean isHandled) {
        this.cause = cause;
        int handled = 0;
        if (isHandled) {
            handled = 1;
        }
        this._handled$volatile = handled;

    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }
}
