// Stand-in for Google datatransport's ClientMetrics under its obfuscated name (not served on Maven
// Central): what the client reports about dropped events and storage.
package l2;

import java.util.List;

public final class a_2 {
    public final g a;
    public final List<?> b;
    public final b_2 c;
    public final String d;

    public a_2(g window, List<?> logSourceMetrics, b_2 globalMetrics, String appNamespace) {
        this.a = window;
        this.b = logSourceMetrics;
        this.c = globalMetrics;
        this.d = appNamespace;
    }
}
