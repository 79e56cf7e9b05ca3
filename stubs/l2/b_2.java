// Stand-in for Google datatransport's GlobalMetrics under its obfuscated name (not served on Maven
// Central).
package l2;

public final class b_2 {
    public final f_2 a;

    public b_2(f_2 storageMetrics) {
        this.a = storageMetrics;
    }
}
