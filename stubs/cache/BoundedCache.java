// Stand-in for the measurement library's copy of LruCache (play-services-measurement internals, not
// served): at most maxSize entries; a miss asks create for the value.
package cache;

import app.analytics.CacheLock;

import collection.LinkedEntryMap;

import java.util.Iterator;

public class BoundedCache {
    public final int maxSize;
    public final CacheLock lock = new CacheLock();
    public final LinkedEntryMap map = new LinkedEntryMap();

    public BoundedCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    /** Made on a miss; null when there is nothing to make. */
    public Object create(Object key) {
        return null;
    }

    public final Object get(Object key) {
        synchronized (lock) {
            Object value = map.backing.get(key);
            if (value != null) {
                return value;
            }
        }
        Object created = create(key);
        if (created != null) {
            put(key, created);
        }
        return created;
    }

    public final void put(Object key, Object value) {
        synchronized (lock) {
            map.backing.put(key, value);
            // Drops the least recently used entries beyond maxSize.
            Iterator iterator = map.backing.keySet().iterator();
            while (map.backing.size() > maxSize && iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }
}
