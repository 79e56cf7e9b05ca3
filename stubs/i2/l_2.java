// Stand-in for Google datatransport's EncodedPayload under its obfuscated name (not served on Maven
// Central): the bytes of an event and their encoding.
package i2;

public final class l_2 {
    public final f2.c_2 a;
    public final byte[] b;

    public l_2(f2.c_2 encoding, byte[] bytes) {
        this.a = encoding;
        this.b = bytes;
    }
}
