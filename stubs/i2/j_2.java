// Stand-in for Google datatransport's TransportContext under its obfuscated name (not served on
// Maven Central): where an event goes, named by its backend.
package i2;

public final class j_2 {
    /** The backend name. */
    public final String a;
    /** Extras sent with the events (may be null) and the priority. */
    public byte[] b;
    public f2.d_2 c = f2.d_2.DEFAULT;

    public j_2(String backendName) {
        this.a = backendName;
    }
}
