/*
 * Holds the single shared socket connection, which getInstance creates lazily. connect replaces
 * any previous socket with a new one authenticated by token and attaches the connection state
 * listeners. scheduleReconnect retries after a disconnect or connect error, with a growing delay.
 * The state listeners reset retryCount on a successful connect and call back into
 * scheduleReconnect, so retries stop after ten scheduled attempts without a successful connect, or
 * once shutdown is set.
 */
package socket;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import com.fenlenor.android.util.LabelCatalog;

import dispatch.SocketEventDispatcher;

import io.sentry.android.core.SentryLogcatAdapter;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Timer;

public final class SocketManager {
    
    public String label;
    
    /**
     * Replaced on every connect and null between teardown and creation; the state listeners read
     * it to log the id and to reattach events.
     */
    public volatile Socket socket;
    public String token;
    public static SocketManager instance;
    public volatile SocketEventDispatcher listeners;
    public Timer reconnectTimer;
    /**
     * Counts the reconnects scheduled since the last successful connect and serves as the backoff
     * exponent.
     */
    public int retryCount;
    public volatile SocketCallback callback;
    public volatile boolean shutdown;

    public SocketManager() {
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
            instance.retryCount = 0;
            instance.shutdown = false;
        }
        return instance;
    }

    public synchronized void connect() {
        try {
            // Disconnect existing socket if any
            if (socket != null) {
                // Removing all listeners before disconnecting keeps the old socket's disconnect
                // event from reaching a SocketStateListener and scheduling a reconnect.
                socket.off(); // remove all events

                // Disconnect the old socket
                try {
                    Socket current = socket;
                    current.disconnect();
                } catch (Exception ignored) {}
                socket = null;
            }

            // Setup options
            IO.Options opts = new IO.Options();
            opts.reconnection = true;
            opts.transports = new String[]{"websocket", "polling"};
            // The second assignment overrides the first, so reconnection ends up false: scheduleReconnect
            // does the retrying.
            opts.reconnection = false;
            // forceNew gives every connect its own underlying connection manager instead of
            // reusing a cached connection to the same host.
            opts.forceNew = true;

            // Auth token
            HashMap<String, String> authHeader = new HashMap<>();
            // The token is read at each connect, so a changed token takes effect on the next
            // connect.
            authHeader.put("token", token);
            opts.auth = authHeader;

            String[] tracks = LabelCatalog.TRACKS;

            // Create socket
            // The match socket lives at the origin of the API base URL ("fenlenor.server" when set).
            socket = io.socket.client.IO.socket(java.net.URI.create(System.getProperty("fenlenor.server", "https://api.learning-service.example/api/v1/user/")).resolve("/").toString(), opts);

            // Register listeners
            registerListeners();

            // Connect
            Socket created = socket;
            // Listeners are registered before connecting, so the connect event cannot fire before
            // a SocketStateListener is attached.
            created.connect();

        } catch (URISyntaxException e) {
            SentryLogcatAdapter.d("SocketManager", "Socket URI error", e);
        }
    }

    /**
     * Requires socket to be non-null, which connect guarantees; the type codes 0, 1 and 2 select
     * the connect, disconnect and connect_error branches of SocketStateListener.
     */
    public void registerListeners() {
        Log.d("SocketManager", " ✅ registered ");
        socket.on("connect", new SocketStateListener(this, 0));
        socket.on("disconnect", new SocketStateListener(this, 1));
        socket.on("connect_error", new SocketStateListener(this, 2));

    }

    public synchronized void scheduleReconnect() {

        // retryCount runs from 0 to 9 here, so at most ten reconnects are scheduled before a
        // successful connect resets it.
        if (shutdown || retryCount > 9) return;

        // Exponential backoff, capped at 30 seconds
        int delay = Math.min((1 << retryCount) * 1000, 30000);
        // The delay uses the count from before this increment: 1 s, 2 s, 4 s, 8 s and 16 s, then
        // 30 s from retryCount 5 on, where 32 s would exceed the cap.
        retryCount++;

        // Cancelling the old timer leaves at most one pending reconnect, so a disconnect and a
        // connect_error in quick succession schedule one task, though each still advances
        // retryCount.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }

        // A fresh Timer is created because a cancelled Timer cannot schedule further tasks.
        reconnectTimer = new Timer();
        reconnectTimer.schedule(new ReconnectTimerTask(this), delay);
    }
}
