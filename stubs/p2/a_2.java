// Stand-in for Google datatransport's EventStoreConfig under its obfuscated name (not served on Maven
// Central): the store's size limit (a) and the largest payload kept inline (e).
package p2;

public final class a_2 {
    /** The default: 10 MB of storage, payloads up to 80 KB inline. */
    public static final a_2 f = new a_2(10L * 1024 * 1024, 80 * 1024);
    public final long a;
    public final int e;
    /** Events older than this many ms are removed (7 days). */
    public final long d = 7L * 24 * 60 * 60 * 1000;

    public a_2(long maxStorageSizeInBytes, int maxBlobByteSizePerRow) {
        this.a = maxStorageSizeInBytes;
        this.e = maxBlobByteSizePerRow;
    }
}
