// Stand-in for Firebase Installations (not served): no installation id or token.
package r4;

import c3.p_2;

public class c_2 {
    public p_2<Object> d() {
        return new p_2<>();
    }

    public p_2<Object> c() {
        return new p_2<>();
    }
}
