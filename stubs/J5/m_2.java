// Stand-in for a merged Firebase listener (not served): keeps what it was made with.
package J5;

public class m_2 {
    public final Object a;
    public final int kind;
    public final Object b;

    public m_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }
}
