// Stand-in for Glide's Util hex table (kept private in the served Glide): hex digits for keys.
package app.cache;

public final class CacheUtil {
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private CacheUtil() {
    }
}
