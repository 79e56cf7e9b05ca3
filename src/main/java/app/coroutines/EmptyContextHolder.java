/*
 * A context element whose key is supplied by the caller. The static EMPTY_CONTEXT is its own key
 * instance, distinct from both shared keys.
 */
package app.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class EmptyContextHolder extends AbstractCoroutineContextElement {
    public static final CoroutineContextKeys EMPTY_CONTEXT = new CoroutineContextKeys();

    public EmptyContextHolder(CoroutineContext.Key context) {
        super(context);
    }

}
