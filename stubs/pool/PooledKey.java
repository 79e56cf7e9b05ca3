// Stand-in for a pooled cache key of the decompiled image-loading internals: a key and value that are
// cleared before going back to the pool.
package pool;

public final class PooledKey {
    public Object key;
    public Object value;
}
