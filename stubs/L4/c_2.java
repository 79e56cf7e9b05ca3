// Stand-in for a merged socket.io callback (its obfuscated name here): keeps what it was made with.
package L4;

public class c_2 {
    public final int kind;
    public final Object a;

    public c_2(int kind, Object a) {
        this.kind = kind;
        this.a = a;
    }
}
