// Stand-in for Google datatransport's LogSourceMetrics under its obfuscated name (not served on Maven
// Central): the dropped-event counts of one log source.
package l2;

import java.util.List;

public final class e_2 {
    /** The shared empty instance. */
    public static final e_2 c = new e_2("", java.util.Collections.emptyList());
    public final String a;
    public final List<?> b;

    public e_2(String logSource, List<?> dropped) {
        this.a = logSource;
        this.b = dropped;
    }
}
