/*
 * One-shot timer task that reopens its SocketManager's connection.
 */
package socket;

import java.util.TimerTask;

/**
 * Fires once after the backoff delay chosen by {@link SocketManager#scheduleReconnect} and opens a
 * fresh socket, unless the manager was shut down meanwhile.
 */
public final class ReconnectTimerTask extends TimerTask {
    public final SocketManager manager;

    public ReconnectTimerTask(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The flag is checked when the task fires, not when it was scheduled, so a shutdown during
        // the delay stops the reconnect.
        if (manager.shutdown) return;
        manager.connect();
    }
}
