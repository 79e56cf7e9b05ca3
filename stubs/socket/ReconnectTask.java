// Stand-in for socket.io Manager's reconnect timer task (an anonymous class in the served
// socket.io-client): it knows the manager it reconnects.
package socket;

public final class ReconnectTask {
    public final Object manager;

    public ReconnectTask(Object manager) {
        this.manager = manager;
    }
}
