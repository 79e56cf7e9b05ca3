package app.coroutines;

import app.context.ExecutionContext;

/**
 * Supplies the execution context of whatever implements it.
 */
public interface ContextProvider {
	ExecutionContext getContext();
}
