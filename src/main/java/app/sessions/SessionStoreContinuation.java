/*
 * Resumes a suspended SessionDataStore.readFrom: it keeps the value it is resumed with, flags its
 * state and calls readFrom again with itself as the continuation, so readFrom can pick up its
 * saved progress.
 */
package app.sessions;

import app.coroutines.ContinuationFrame;

public final class SessionStoreContinuation extends ContinuationFrame {
    public int state;
    public final SessionDataStore store;
    public Object result;
    public Object first;

    public SessionStoreContinuation(SessionDataStore store, ContinuationFrame continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit marks this call as a resumption
        this.state |= Integer.MIN_VALUE;
        return this.store.readFrom(null, this);
    }
}
