// Stand-in for Google datatransport's SQLiteEventStore under its obfuscated name (not served on Maven
// Central). As a guard it runs one critical section at a time.
package p2;

public final class h_2 implements q2.c_2 {
    @Override
    public synchronized <T> T U(q2.b_2<T> section) {
        return section.execute();
    }
}
