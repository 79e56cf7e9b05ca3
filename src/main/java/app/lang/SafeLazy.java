/*
 * Computes a value on first request and caches it; racing threads may each run the initializer,
 * but a compare-and-set on field b publishes only the first result.
 */
package app.lang;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazy implements Lazy, Serializable {
    public volatile Function0 initializer;
    // Looked up by name through VALUE_UPDATER.
    public volatile Object b = UNINITIALIZED_VALUE.INSTANCE;

    @Override
    public boolean isInitialized() {
        return this.b != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object value = this.b;
        Object marker = UNINITIALIZED_VALUE.INSTANCE;
        if (value != marker)
            return value;

        Function0 initializerF = this.initializer;
        if (initializerF != null) {
            Object current = initializerF.invoke();
            final AtomicReferenceFieldUpdater<SafeLazy, Object> updater = VALUE_UPDATER;
            while (true) {
                // The winning thread drops the initializer so it can be collected.
                if (updater.compareAndSet(this, marker, current)) {
                    this.initializer = null;
                    return current;
                }

                // Another thread won the swap, so this thread's result is discarded.
                if (updater.get(this) != marker)
                    break;
            }
        }

        return this.b;
    }

    @Override
    public String toString() {
        // Calls getValue only once initialized, so printing never runs the initializer.
        return isInitialized()
                ? String.valueOf(getValue())
                : "Lazy value not initialized yet.";
    }

    public static final AtomicReferenceFieldUpdater<SafeLazy, Object> VALUE_UPDATER;

    static {
        VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "b");
    }
}
