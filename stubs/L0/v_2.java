// Stand-in for WorkManager 2.9's Clock under its obfuscated name (the served work-runtime 2.8.1 has
// none): wall-clock time in milliseconds.
package L0;

public class v_2 {
    public long a() {
        return System.currentTimeMillis();
    }
}
