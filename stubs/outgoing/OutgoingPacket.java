// Stand-in for engine.io's parser Packet as sent (raw type here).
package outgoing;

public class OutgoingPacket {
    public final String type;
    public final Object data;

    public OutgoingPacket(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
