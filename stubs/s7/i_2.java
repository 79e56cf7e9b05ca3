// Stand-in for a merged library holder under its obfuscated name (not served): keeps the object it
// was made for, and its kind.
package s7;

public class i_2 {
    public final Object b;

    /** Kind 25: the converter of a scope cache's breadcrumb queue. */
    public i_2(int kind, Object b) {
        this.b = b;
    }

    public i_2(Object b) {
        this.b = b;
    }
}
