// Stand-in for socket.io's engine error handed to a reconnect attempt's open callback (io.socket's own
// is not reachable from here).
package socket;

public final class SocketError extends Exception {
    public SocketError(String message, Throwable cause) {
        super(message, cause);
    }
}
