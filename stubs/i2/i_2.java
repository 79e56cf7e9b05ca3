// Stand-in for Google datatransport's EventInternal under its obfuscated name (not served on Maven
// Central): one event on its way to a backend.
package i2;

public final class i_2 {
    /** Transport name, code, payload, event and uptime millis, metadata, product id, pseudonymous
     * id and the two experiment-id blobs. */
    public String a;
    public Integer b;
    public l_2 c;
    public long d;
    public long e;
    public java.util.Map<String, String> f;
    public Integer g;
    public String h;
    public byte[] i;
    public byte[] j;
}
