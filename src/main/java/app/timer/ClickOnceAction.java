/*
 * A Runnable tagged by kind. Kind 0 calls the shared ClickOnceState's listener with a fresh
 * DeferredAction over that same state, so the reply restarts its countdown; other kinds do
 * nothing.
 */
package app.timer;

/** Posted after the resend label is tapped; kind 0 asks the listener to send the code again. */
public final class ClickOnceAction implements Runnable {
    public final int kind;
    public final ClickOnceState state;

    public ClickOnceAction(int kind, ClickOnceState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void run() {
        if (kind == 0) {
            state.listener.sendLoginCode(new DeferredAction(state));
        }
    }
}
