// Stand-in for Firebase Remote Config's client exception under its obfuscated name (not served).
package M4;

public class c_2 extends Exception {
    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
