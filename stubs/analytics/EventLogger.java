// Stand-in for Firebase Analytics connector's AnalyticsConnector (not served).
package analytics;

public interface EventLogger {
}
