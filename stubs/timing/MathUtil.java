// Stand-in for Firebase Performance's Utils.saturatedIntCast (firebase-perf is not served).
package timing;

public final class MathUtil {
    private MathUtil() {
    }

    public static int clampToInt(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }
}
