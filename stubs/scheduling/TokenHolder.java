// Stand-in for the WorkManager timeout tracker's entry (an internal of work-runtime): the launcher a
// timed-out work is stopped through.
package scheduling;

public final class TokenHolder {
    public final Object launcher;

    public TokenHolder(Object launcher) {
        this.launcher = launcher;
    }
}
