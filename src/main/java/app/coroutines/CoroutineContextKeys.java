/*
 * A context key type with two shared instances. Since equals is not overridden, INSTANCE and EMPTY
 * are distinct keys.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineContextKeys implements CoroutineContext.Key {
    public static final CoroutineContextKeys INSTANCE = new CoroutineContextKeys();
    public static final CoroutineContextKeys EMPTY = new CoroutineContextKeys();

}
