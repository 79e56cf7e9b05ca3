// Stand-in for sentry's loader registry (not reachable in the served sentry 7.14.0): the listeners it
// keeps, in the order they registered.
package registry;

import java.util.concurrent.CopyOnWriteArrayList;

import listeners.RegistryListener;

public final class ListenerRegistry {
    public final CopyOnWriteArrayList<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void register(RegistryListener listener) {
        listeners.add(listener);
    }
}
