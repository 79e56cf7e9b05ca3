// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): a CCT upload
// request (a: URL, b: the batch to send, c: the API key or null).
package g2;

import java.net.URL;

public final class b_2 {
    public final URL a;
    public final Object b;
    public final String c;

    public b_2(URL url, Object batch, String apiKey) {
        this.a = url;
        this.b = batch;
        this.c = apiKey;
    }
}
