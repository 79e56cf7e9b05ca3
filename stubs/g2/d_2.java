// Stand-in for Google datatransport's CCT backend under its obfuscated name (not served on Maven
// Central). The real one adds device metadata to each event; this stand-in has none to add.
package g2;

public final class d_2 implements j2.g {
    /** The JSON encoding of a batch (a) and the read timeout in ms (g_2). */
    public final l4.c_2 a = new l4.c_2(new l4.d_2());
    public int g_2 = 40000;

    /** The event as it is sent. */
    public i2.i_2 a(i2.i_2 event) {
        return event;
    }
}
