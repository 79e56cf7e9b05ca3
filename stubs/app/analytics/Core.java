// Stand-in for the measurement service's core (play-services-measurement internals, not served)
// that a ServiceContainer hands out.
package app.analytics;

public abstract class Core {
}
