// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): the JSON
// data encoder, holding its configuration (b).
package l4;

public final class c_2 {
    public final d_2 b;

    public c_2(d_2 config) {
        this.b = config;
    }
}
