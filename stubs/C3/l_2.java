// Stand-in for Sentry's scope session callback holder under its obfuscated name (newer Sentry than
// served): keeps the options (b).
package C3;

public class l_2 {
    public Object b;
}
