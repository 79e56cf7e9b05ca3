/*
 * Reacts to the socket's connect, disconnect and connect_error events on behalf of a
 * SocketManager, with the event chosen by the type code given at registration. On connect it
 * resets the backoff, attaches every event listener queued in the manager's dispatcher to the live
 * socket, and notifies the callback. On disconnect or connect error it notifies the callback and
 * asks the manager to schedule a reconnect.
 */
package socket;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import dispatch.SocketEventDispatcher;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.HashMap;
import java.util.Map;

public final class SocketStateListener implements Emitter.Listener {

    public final SocketManager manager;
    public final int type;

    public SocketStateListener(SocketManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override public void call(Object... args) {

        switch (type) {
            case 0: { // connect
                SocketManager mgr = manager;
                Socket socket = mgr.socket;
                Log.d("SocketManager",
                        mgr.label + " ✅ Connected: " +
                                (socket != null ? socket.id() : null)
                );
                // Resetting the count here restarts the backoff at one second after the next
                // failure.
                mgr.retryCount = 0;
                SocketEventDispatcher eventListeners = mgr.listeners;
                if (eventListeners != null) {
                    // Holding the dispatcher's lock keeps its pending and bound maps from being
                    // changed by other code that locks it while entries move between them.
                    synchronized (eventListeners) {
                        ((HashMap) eventListeners.bound).putAll(((HashMap) eventListeners.pending));
                        ((HashMap) eventListeners.pending).clear(); // clear pending list

                        // After this loop every entry is back in pending and bound is empty, so
                        // the same listeners are reattached on the next connect, even onto a new
                        // socket.
                        for (Map.Entry<String, Emitter.Listener> entry : ((HashMap<String, Emitter.Listener>) ((HashMap) eventListeners.bound)).entrySet()) {
                            Log.d("SocketEventDispatcher", "Attaching event: " + (String) entry.getKey());
                            // Ensure no duplicate
                            Socket current = ((SocketManager) eventListeners.owner).socket;
                            if (current != null) {
                                // Removing this exact listener first means a listener already on
                                // this socket is not attached twice.
                                current.off((String) entry.getKey(), (Emitter.Listener) entry.getValue());
                            }
                            Socket target = ((SocketManager) eventListeners.owner).socket;
                            if (target == null) {
                                // If the socket is cleared mid-loop, this throws out of the event
                                // handler, and the entries not yet handled remain in bound.
                                throw new IllegalStateException("Socket not connected yet");
                            }
                            target.on((String) entry.getKey(), (Emitter.Listener) entry.getValue());
                            ((HashMap) eventListeners.pending).put(entry.getKey(), entry.getValue());
                        }

                        ((HashMap) eventListeners.bound).clear();
                    }
                }

                SocketCallback callback = mgr.callback;
                // socket is the value read at the top, so onConnected is skipped if the manager
                // had no socket at that moment.
                if (callback != null && socket != null) {
                    callback.onConnected();
                }
                break;
            }

            case 1: { // Disconnected
                SocketManager mgr = manager;

                Log.d("SocketManager",
                        mgr.label + " 🔴 Disconnected: " +
                                (args != null && args.length > 0 ? args[0] : "")
                );

                SocketCallback callback = mgr.callback;
                if (callback != null) {
                    callback.onDisconnected();
                }

                // Every disconnect schedules a reconnect; scheduleReconnect itself applies
                // shutdown and the retry limit.
                mgr.scheduleReconnect();
                break;
            }

            default: { // connect_error
                SocketManager mgr = manager;

                SentryLogcatAdapter.e("SocketManager",
                        mgr.label + " ⚠️ Connect error: " +
                                (args != null && args.length > 0 ? args[0] : "")
                );

                SocketCallback callback = mgr.callback;
                if (callback != null && args != null && args.length > 0) {
                    Object err = args[0];
                    // onError fires only when the first argument is a Throwable; any other error
                    // payload is only logged.
                    if (err instanceof Throwable) {
                        callback.onError((Throwable) err);
                    }
                }

                // Runs whether or not the callback was notified.
                mgr.scheduleReconnect();
                break;
            }
        }
    }
}
