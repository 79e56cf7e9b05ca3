/*
 * Exposes a coroutine context to whoever holds this object.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface ContextProvider {
	CoroutineContext getContext();
}
