// Stand-in for Google datatransport's ClientMetrics.Builder under its obfuscated name (not served on
// Maven Central): the parts gathered before l2.a_2 is made.
package w4;

import java.util.ArrayList;

public final class s_2 {
    public String a;
    public Object b;
    public ArrayList<Object> c = new ArrayList<>();
    public Object d;
}
