// Stand-in for a play-services-measurement flag (not served): always its default value.
package Y2;

public class F_2 {
    public final Object value;

    public F_2(Object value) {
        this.value = value;
    }

    public Object a(Object unused) {
        return value;
    }
}
