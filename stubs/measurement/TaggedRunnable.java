// Stand-in for engine.io's merged write task (its obfuscated name here): kinds 13 and 14 write a
// text or binary frame to the channel.
package measurement;

public class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object channel;
    public final Object payload;
    public final boolean flag;

    public TaggedRunnable(int kind, Object channel, Object payload, boolean flag) {
        this.kind = kind;
        this.channel = channel;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (channel instanceof io.socket.emitter.Emitter) {
            ((io.socket.emitter.Emitter)channel).emit(kind == 13 ? "text" : "binary", payload);
        }
    }
}
