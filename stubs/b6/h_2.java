// Stand-in for socket.io client's Manager (its reconnect state is private there).
package b6;

import io.socket.emitter.Emitter;

import java.util.logging.Logger;

public class h_2 extends Emitter {
    public static final Logger s = Logger.getLogger("io.socket.client.Manager");
    public boolean d;
    public final c_2 h = new c_2();

    public void m(String event, Object[] args) {
        emit(event, args);
    }
}
