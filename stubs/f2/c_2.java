// Stand-in for Google datatransport's Encoding under its obfuscated name (not served on Maven
// Central): the name of a payload's encoding.
package f2;

public final class c_2 {
    /** The encoding's name, as stored in the payload_encoding column. */
    public final String a;

    public c_2(String name) {
        if (name == null) throw new NullPointerException("name is null");
        this.a = name;
    }
}
