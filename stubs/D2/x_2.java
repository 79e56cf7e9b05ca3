// Stand-in for play-services' precondition checks (not served under this name).
package D2;

public class x_2 {
    public static Object g(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
