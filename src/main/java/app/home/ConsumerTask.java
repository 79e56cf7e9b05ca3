/*
 * Wraps a consumer and a boolean so the handoff can be queued as a Runnable. run passes the
 * boolean, boxed, to the raw Consumer and does not read kind.
 */
package app.home;

import java.util.function.Consumer;

/**
 * Hands a result to a consumer when run, so it can be posted to the main thread. Kind 1 is a
 * recovery store's "saved" answer (RecoveryTask).
 */
public final class ConsumerTask implements Runnable {
    public final int kind;
    public final Consumer consumer;
    public final boolean value;

    public ConsumerTask(int kind, Consumer consumer, boolean value) {
        this.kind = kind;
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public void run() {
        consumer.accept(value);
    }
}
