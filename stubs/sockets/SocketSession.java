// Stand-in for the session of the decompiled socket layer (its library is not in the build):
// text messages handed to it are kept in arrival order for its reader.
package sockets;

import java.util.concurrent.LinkedBlockingQueue;

public final class SocketSession {
    public final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<>();

    public void handleMessage(String message) {
        messages.add(message);
    }
}
