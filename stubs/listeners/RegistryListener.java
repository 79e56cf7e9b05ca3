// Stand-in for sentry's registry listener (not reachable in the served sentry 7.14.0): it points back
// at the object that registered it.
package listeners;

public final class RegistryListener {
    public final Object owner;

    public RegistryListener(Object owner) {
        this.owner = owner;
    }
}
