// Stand-in for Google datatransport's EventInternal.Builder under its obfuscated name (not served on
// Maven Central): the fields of one event, built into an i_2.
package i2;

import java.util.Map;

public final class h_2 {
    /** Transport name, pseudonymous id, code and product id. */
    public String a;
    public String b;
    public Integer c;
    public Integer d;
    public l_2 e;
    public Long f;
    public Long g;
    public Map<String, String> h;
    public byte[] i;
    public byte[] j;

    /** Builds the event; transport name, payload and both times are required. */
    public i_2 b() {
        if (a == null || e == null || f == null || g == null || h == null) {
            throw new IllegalStateException("Missing required properties");
        }
        i_2 event = new i_2();
        event.a = a;
        event.b = c;
        event.c = e;
        event.d = f;
        event.e = g;
        event.f = h;
        event.g = d;
        event.h = b;
        event.i = i;
        event.j = j;
        return event;
    }
}
