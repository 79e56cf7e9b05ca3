// Stand-in for engine.io client's Socket internals (private there): its ready state and events.
package engine;

import io.socket.emitter.Emitter;

public class EngineSocket extends Emitter {
    /** 0 closed, 1 opening, 2 open, 3 closing. */
    public int readyState;
    public boolean opened;
}
