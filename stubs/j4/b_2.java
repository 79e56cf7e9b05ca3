// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): EncodingException.
package j4;

public class b_2 extends Exception {
    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
