// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): the JSON
// encoder's configuration (a, b: object and value encoders, c: fallback, d: ignore nulls).
package l4;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    public final Map<Class<?>, Object> a = new HashMap<>();
    public final Map<Class<?>, Object> b = new HashMap<>();
    public Object c;
    public boolean d;
}
