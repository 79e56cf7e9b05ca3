// Stand-in for a play-services internal holder (not served under this name): keeps the object it
// was made for.
package l1;

public class c_2 {
    public final Object b;

    public c_2(Object b) {
        this.b = b;
    }
}
