package app.coroutines;

import app.context.ContextElementBase;
import app.context.ContextKey;

public final class EmptyContextHolder extends ContextElementBase {
    /**
     * Shared key instance, a separate object from CoroutineContextKeys.INSTANCE and EMPTY.
     */
    public static final CoroutineContextKeys EMPTY_CONTEXT = new CoroutineContextKeys();

    public EmptyContextHolder(ContextKey context) {
        super(context);
    }

}
