// Stand-in for Firebase Performance's StorageUnit factors (firebase-perf is not served) under the
// name the decompiled code uses: kinds 1 to 5 are tera-, giga-, mega-, kilobytes and bytes, each
// given in bytes.
package common;

public final class HtmlJoiner {
    private HtmlJoiner() {
    }

    public static long unitFactor(int kind) {
        return 1L << (10 * (5 - kind));
    }
}
