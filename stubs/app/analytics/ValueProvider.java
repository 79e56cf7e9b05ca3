// Stand-in for Google Analytics' flag supplier (play-services-measurement, not served here): reads
// one flag's value.
package app.analytics;

public interface ValueProvider {
    Object getValue();
}
