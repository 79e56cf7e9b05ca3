// Stand-in for Sentry's NetworkBody under its obfuscated name (newer Sentry than served): a parsed
// request or response body.
package Y2;

public class l_2 {
    public final Object a;

    public l_2(Object body) {
        this.a = body;
    }
}
