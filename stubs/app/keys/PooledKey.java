// Stand-in for Glide's pooled cache key (Glide keeps it package-private) under its decompiled name.
package app.keys;

public abstract class PooledKey {
}
