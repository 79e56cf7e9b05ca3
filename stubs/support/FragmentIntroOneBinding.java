// Stand-in for socket.io-client's IOParser.BinaryReconstructor (package-private in the served
// jar): the binary packet waiting for its attachments and the buffers received so far.
package support;

import java.util.ArrayList;

public final class FragmentIntroOneBinding {
    public final int kind;
    // io.socket.parser.Packet
    public Object pending;
    // ArrayList of byte[]
    public Object buffers = new ArrayList();

    public FragmentIntroOneBinding(int kind) {
        this.kind = kind;
    }
}
