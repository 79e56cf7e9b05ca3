// Stand-in for socket.io's Emitter.OnceListener under its decompiled name: it removes itself
// from the emitter, then passes the event to the callback it wraps.
package app.events;

import app.ui.style.AttrsReader;

public final class SingleShotListener implements EventCallback {
    public final AttrsReader emitter;
    public final String event;
    public final EventCallback callback;

    public SingleShotListener(AttrsReader emitter, String event, EventCallback callback) {
        this.emitter = emitter;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void call(Object... args) {
        emitter.unregister(event, this);
        callback.call(args);
    }
}
