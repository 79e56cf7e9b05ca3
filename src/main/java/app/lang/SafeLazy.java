package app.lang;

import functions.ThunkFunction;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazy implements Lazy, Serializable {
    public volatile ThunkFunction initializer;
    // Looked up by name through VALUE_UPDATER.
    public volatile Object b;

    @Override
    public boolean isInitialized() {
        return this.b != UninitializedMarker.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object value = this.b;
        Object marker = UninitializedMarker.INSTANCE;
        if (value != marker)
            return value;

        ThunkFunction initializerF = this.initializer;
        if (initializerF != null) {
            // Several threads may run the initializer at once; only the first successful
            // compareAndSet is kept.
            Object current = initializerF.invoke();
            final AtomicReferenceFieldUpdater<SafeLazy, Object> updater = VALUE_UPDATER;
            while (true) {
                if (updater.compareAndSet(this, marker, current)) {
                    // Cleared only after publishing. A thread that then reads null skips
                    // initialization and returns b.
                    this.initializer = null;
                    return current;
                }

                // Another thread already stored a value; return that one.
                if (updater.get(this) != marker)
                    break;
            }
        }

        return this.b;
    }

    @Override
    public String toString() {
        // Never triggers initialization.
        return isInitialized()
                ? String.valueOf(getValue())
                : "Lazy value not initialized yet.";
    }

    public static final AtomicReferenceFieldUpdater<SafeLazy, Object> VALUE_UPDATER;

    static {
        // Fails when the class loads if field b is renamed or made non-volatile.
        VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "b");
    }
}
