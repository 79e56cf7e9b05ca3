/*
 * Callback with no arguments for a broadcast whose data is not needed.
 */
package listeners;

/** Receives a broadcast that MultiReceiver (its default kind) passes on with no data. */
public interface BroadcastHandler {
    void handleBroadcast();
}
