// Stand-in for a merged Firebase continuation (not served): keeps what it was made with.
package A5;

public class x_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public x_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }
}
