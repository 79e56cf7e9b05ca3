// Stand-in for Google datatransport's SQLiteEventStore.Function under its obfuscated name (not served
// on Maven Central).
package p2;

public interface f_2<T, R> {
    R apply(T input);
}
