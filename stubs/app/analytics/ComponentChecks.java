// Stand-in for the measurement library's component check (play-services-measurement internals, not
// served): a component must be created before use.
package app.analytics;

public final class ComponentChecks {
    private ComponentChecks() {
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
