// Stand-in for socket.io's Emitter.Listener under its decompiled name: told of an event.
package app.events;

public interface EventCallback {
    void call(Object... args);
}
