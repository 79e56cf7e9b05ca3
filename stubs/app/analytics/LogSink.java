// Stand-in for the measurement service's log (play-services-measurement internals, not served).
package app.analytics;

public abstract class LogSink {
}
