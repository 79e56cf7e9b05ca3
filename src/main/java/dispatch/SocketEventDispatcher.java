/*
 * on and emit read the manager's socket field on every call, so they act on whichever socket is
 * current. on is synchronized, so two registrations cannot interleave their map update and off/on
 * calls.
 */
package dispatch;

import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;

import socket.SocketManager;

/**
 * The match socket's event dispatcher: keeps the listener of each event name so that every new
 * socket the {@link SocketManager} opens gets them attached again on connect (see
 * SocketStateListener), and sends events on the current socket.
 */
public final class SocketEventDispatcher {
    /** The SocketManager whose socket the listeners go on. */
    public final Object owner;
    /** Every registered listener by event name; these are attached to the current socket. */
    public final HashMap<String, Emitter.Listener> pending = new HashMap<>();
    /** Scratch map the connect handler merges pending into while re-attaching; empty otherwise. */
    public final HashMap<String, Emitter.Listener> bound = new HashMap<>();

    public SocketEventDispatcher(SocketManager owner) {
        this.owner = owner;
    }

    /**
     * Registers the listener for the event; when a socket exists it is attached at once, after
     * removing it first so a listener is never attached twice.
     */
    public synchronized void on(String event, Emitter.Listener listener) {
        // put returns the listener the event had before, so a replaced listener can be detached
        // too. Without a socket only the map changes, and attaching waits for the connect.
        Emitter.Listener previous = pending.put(event, listener);
        Socket socket = ((SocketManager) owner).socket;
        if (socket != null) {
            Log.d("SocketEventDispatcher", "Attaching event: " + event);
            if (previous != null) {
                socket.off(event, previous);
            }
            // Removing the new listener before adding it means registering the same listener again
            // still leaves it attached exactly once.
            socket.off(event, listener);
            socket.on(event, listener);
        }
    }

    /** Sends the event on the current socket; without one it throws, as the connect handler does. */
    public void emit(String event, Object... args) {
        Socket socket = ((SocketManager) owner).socket;
        if (socket == null) {
            // Events are not queued: calling emit before the manager has a socket throws instead
            // of dropping the event.
            throw new IllegalStateException("Socket not connected yet");
        }
        socket.emit(event, args);
    }
}
