// Stand-in for play-services' WakeLock (its obfuscated name here): a counted wake lock.
package b3;

public class a_2 {
    public final Object a = new Object();
    public int c;
    public String j = "wake:lock";

    public boolean b() {
        return c > 0;
    }

    public void d() {
        c = 0;
    }

    public void e() {
        c = Math.max(0, c - 1);
    }
}
