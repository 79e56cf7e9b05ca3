// Stand-in for engine.io's polling transport internals: the packets waiting to be written.
package transport;

import java.util.ArrayList;
import java.util.List;

import outgoing.OutgoingPacket;

public class PollingTransport {
    public final Object channel;
    public boolean writable;
    public final List<Object> pending = new ArrayList<>();
    public final List<OutgoingPacket> sent = new ArrayList<>();

    public PollingTransport(Object channel) {
        this.channel = channel;
    }

    public void send(OutgoingPacket packet) {
        sent.add(packet);
        writable = true;
    }
}
