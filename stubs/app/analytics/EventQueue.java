// Stand-in for the market (Cafe Bazaar) in-app billing connection (not served here), created lazily by
// the subscription screen's market purchase path. It makes no purchase: this build only pays through
// the web gateway, and the market path answers that market payment is unavailable.
package app.analytics;

public final class EventQueue {
    /** How many purchase events the connection keeps. */
    public final int capacity;

    public EventQueue(int capacity) {
        this.capacity = capacity;
    }
}
