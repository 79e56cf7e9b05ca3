// Stand-in for Google datatransport's StorageMetrics under its obfuscated name (not served on Maven
// Central): bytes used against the limit.
package l2;

public final class f_2 {
    public final long a;
    public final long b;

    public f_2(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.a = currentCacheSizeBytes;
        this.b = maxCacheSizeBytes;
    }
}
