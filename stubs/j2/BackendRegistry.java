// Stand-in for Google datatransport's BackendRegistry (not served on Maven Central): the backends by
// name.
package j2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendRegistry {
    public final Map<String, g> backends = new ConcurrentHashMap<>();

    /** The backend registered under name, or null. */
    public g a(String name) {
        // Only backends already registered are found here; datatransport's registry also creates a
        // missing backend from its factories.
        return backends.get(name);
    }
}
