// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): tape's
// in-memory ObjectQueue, used when there is no cache folder.
package io.sentry.cache.tape;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements g {
    public final List<Object> entries = new ArrayList<>();

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public void add(Object entry) {
        entries.add(entry);
    }
}
