// Stand-in for the measurement service's hub (play-services-measurement internals, not served):
// it holds the worker scheduler.
package app.analytics;

public final class ServiceHub {
    public WorkScheduler scheduler;

    /** A component must be created before it is used. */
    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
