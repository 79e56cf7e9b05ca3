// Stand-in for socket.io's Manager as its reconnect loop sees it (the served socket.io-client keeps
// these members private): the reconnecting flag, the backoff counter and the events it emits.
package retry;

import io.socket.emitter.Emitter;

import java.util.logging.Logger;

public class ReconnectManager extends Emitter {
    public static final Logger logger = Logger.getLogger(ReconnectManager.class.getName());

    public boolean reconnecting;
    public final Backoff backoff = new Backoff();

    /** Starts the next attempt unless one is running; listeners hear reconnect_attempt with its number. */
    public void reconnect() {
        if (reconnecting) return;
        reconnecting = true;
        backoff.attempts++;
        // Emits at once, unlike socket.io's Manager, which waits a backoff delay and caps
        // attempts.
        emit("reconnect_attempt", backoff.attempts);
    }

    /** Counts the attempts since the last success. */
    public static final class Backoff {
        public int attempts;
    }
}
