/*
 * Runnable passed to PracticeFragment.showError that reloads the practice session for the stored
 * id when run. Both kind values lead to the same loadSession call: SessionResultObserver uses 0
 * for a non-ready result and 1 for an id mismatch.
 */
package app.practice;

public final class ErrorDisplayTask implements Runnable {
    public final int kind;
    public final PracticeFragment fragment;
    public final String sessionId;

    public ErrorDisplayTask(PracticeFragment practiceFragment, String sessionId, int kind) {
        this.kind = kind;
        this.fragment = practiceFragment;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PracticeFragment practiceFragment = this.fragment;
        String sessionId = this.sessionId;
        switch (kind) {
            case 0:
                practiceFragment.loadSession(sessionId);
                return;
            default:
                practiceFragment.loadSession(sessionId);
                return;
        }
    }
}
