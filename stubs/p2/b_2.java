// Stand-in for Google datatransport's PersistedEvent under its obfuscated name (not served on Maven
// Central): an event with its row id and destination.
package p2;

public final class b_2 {
    public final long a;
    public final i2.j_2 b;
    public final i2.i_2 c;

    public b_2(long id, i2.j_2 transportContext, i2.i_2 event) {
        this.a = id;
        this.b = transportContext;
        this.c = event;
    }
}
