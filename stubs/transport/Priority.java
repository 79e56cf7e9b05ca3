// Stand-in for Google datatransport's Priority (transport-runtime, not served on Maven Central).
package transport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
