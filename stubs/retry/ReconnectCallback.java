// Stand-in for socket.io Manager's open callback of one reconnect attempt (an anonymous class in the
// served socket.io-client): it knows the timer task that started the attempt.
package retry;

public final class ReconnectCallback {
    public final Object task;

    public ReconnectCallback(Object task) {
        this.task = task;
    }
}
