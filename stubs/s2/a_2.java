// Stand-in for Google datatransport's PriorityMapping under its obfuscated name (not served on
// Maven Central): the number a priority is stored as.
package s2;

import f2.d_2;

public final class a_2 {
    private a_2() {
    }

    public static int a(d_2 priority) {
        return priority.ordinal();
    }
}
