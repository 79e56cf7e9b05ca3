/*
 * Receives connection lifecycle notifications from the socket state listener.
 */
package socket;

public interface SocketCallback {
    void onConnected();
    void onDisconnected();
    void onError(Throwable t);
}
