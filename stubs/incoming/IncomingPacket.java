// Stand-in for engine.io's parser Packet as received (raw type here).
package incoming;

public class IncomingPacket {
    public final String type;
    public final Object data;

    public IncomingPacket(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
