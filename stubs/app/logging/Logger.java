// Stand-in for the measurement service's logger (play-services-measurement internals, not served)
// that a ServiceContainer hands out.
package app.logging;

public abstract class Logger {
}
