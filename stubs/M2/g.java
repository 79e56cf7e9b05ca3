// Stand-in for the obfuscated datastore key factory (datastore is not served): stringSetKey.
package M2;

import a0.e_2;

public final class g {
    private g() {
    }

    public static e_2 x(String name) {
        return new e_2(name);
    }
}
