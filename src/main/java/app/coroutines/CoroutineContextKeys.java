package app.coroutines;

import app.context.ContextKey;

/**
 * Context key type; INSTANCE and EMPTY are distinct objects with no equals override here.
 */
public final class CoroutineContextKeys implements ContextKey {
    public static final CoroutineContextKeys INSTANCE = new CoroutineContextKeys();
    public static final CoroutineContextKeys EMPTY = new CoroutineContextKeys();

}
