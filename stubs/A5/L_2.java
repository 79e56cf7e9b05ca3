// Stand-in for a small obfuscated value class (kind 6) handed to a Sentry scope.
package A5;

public class L_2 {
    public final int kind;

    public L_2(int kind) {
        this.kind = kind;
    }
}
