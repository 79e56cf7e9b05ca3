package socket;

import android.util.Log;

import b6.m_2;
import b6.o_2;

import com.fenlenor.android.util.LabelCatalog;

import dispatch.ListBinding;

import io.sentry.android.core.SentryLogcatAdapter;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide socket holder; getInstance hands out the shared instance. Fields are public and are
 * also written by the state listeners.
 */
public final class SocketManager {
    
    public String label;
    
    public volatile o_2 socket;
    public String token;
    public static SocketManager instance;
    public volatile ListBinding listeners;
    public Timer reconnectTimer;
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
                ((ConcurrentHashMap) socket.b).clear(); // remove all events

                // Disconnect the old socket
                try {
                    o_2 current = socket;
                    k6.a_2.a(new m_2(current, 1));
                } catch (Exception ignored) {}
                socket = null;
            }

            // Setup options
            b6.a_2 opts = new b6.a_2();
            opts.n = true;
            opts.k = new String[]{"websocket", "polling"};
            // The second assignment overrides the first, so n ends up false.
            opts.n = false;
            opts.p = true;

            // Auth token
            HashMap<String, String> authHeader = new HashMap<>();
            authHeader.put("token", token);
            opts.o = authHeader;

            String[] tracks = LabelCatalog.TRACKS;

            // Create socket
            socket = b6.b_2.a(opts);

            // Register listeners
            registerListeners();

            // Connect
            o_2 created = socket;
            k6.a_2.a(new m_2(created, 0));

        } catch (URISyntaxException e) {
            // A URI error is logged only; socket stays null and no reconnect is scheduled.
            SentryLogcatAdapter.d("SocketManager", "Socket URI error", e);
        }
    }

    public void registerListeners() {
        Log.d("SocketManager", " ✅ registered ");
        socket.q("connect", new SocketStateListener(this, 0));
        socket.q("disconnect", new SocketStateListener(this, 1));
        socket.q("connect_error", new SocketStateListener(this, 2));

    }

    public synchronized void scheduleReconnect() {

        // Stops after ten attempts (retryCount 0 through 9), or once shutdown is set.
        if (shutdown || retryCount > 9) return;

        // Exponential backoff, capped at 30 seconds
        int delay = Math.min((1 << retryCount) * 1000, 30000);
        retryCount++;

        // Cancelling the previous timer keeps only one pending reconnect at a time.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }

        reconnectTimer = new Timer();
        reconnectTimer.schedule(new b6.e_2(3, this), delay);
    }
}
