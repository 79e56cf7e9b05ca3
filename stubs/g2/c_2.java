// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): a CCT upload
// response (a: status, b: redirect URL, c: wait before the next request in ms).
package g2;

import java.net.URL;

public final class c_2 {
    public final int a;
    public final URL b;
    public final long c;

    public c_2(int status, URL redirect, long nextRequestMillis) {
        this.a = status;
        this.b = redirect;
        this.c = nextRequestMillis;
    }
}
