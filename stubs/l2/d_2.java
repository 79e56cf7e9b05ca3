// Stand-in for Google datatransport's LogEventDropped under its obfuscated name (not served on Maven
// Central): how many events were dropped for one reason.
package l2;

public final class d_2 {
    public final long a;
    public final c_2 b;

    public d_2(long count, c_2 reason) {
        this.a = count;
        this.b = reason;
    }
}
