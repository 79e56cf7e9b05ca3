// Stand-in for Google datatransport's TimeWindow under its obfuscated name (not served on Maven
// Central): the start and end of a metrics window in milliseconds.
package l2;

public final class g {
    public final long a;
    public final long b;

    public g(long startMs, long endMs) {
        this.a = startMs;
        this.b = endMs;
    }
}
