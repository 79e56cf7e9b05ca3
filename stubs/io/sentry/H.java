// Stand-in for Sentry's Hint under its obfuscated name (newer Sentry than served): named values and
// attachments.
package io.sentry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H {
    public final Map<String, Object> a = new HashMap<>();
    /** The attachments sent with the event. */
    public final List<Object> b = new ArrayList<>();

    public synchronized Object b(String name) {
        return a.get(name);
    }
}
