// Stand-in for a Firebase Analytics (measurement) trigger-URI source (not served here): which
// source asked for registration and when.
package analytics;

public final class UriSource {
    public final int source;
    public final long timestamp;

    public UriSource(int source, long timestamp) {
        this.source = source;
        this.timestamp = timestamp;
    }
}
