// Stand-in for the measurement library's LRU map holder (play-services-measurement internals, not
// served): entries in access order, eldest first.
package collection;

import java.util.LinkedHashMap;

public final class LinkedEntryMap {
    public final LinkedHashMap backing = new LinkedHashMap(0, 0.75f, true);
}
