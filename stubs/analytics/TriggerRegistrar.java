// Stand-in for the Firebase Analytics (measurement) trigger-URI registrar (not served here): the
// sources waiting to be registered, the back-off state and the step that registers the next one.
package analytics;

import java.util.ArrayDeque;
import java.util.function.Consumer;

public final class TriggerRegistrar {
    public final Object manager;
    public boolean registering;
    public boolean rateLimited;
    public int delaySeconds = 1;
    public RetryTimer retryTimer;
    /** Registers one source; set by the owner of the registration. */
    public Consumer<UriSource> registerStep;
    public UriSource current;
    private final ArrayDeque<UriSource> pending = new ArrayDeque<>();

    public TriggerRegistrar(TriggerManager manager) {
        this.manager = manager;
    }

    /** Forgets the source whose registration just ended. */
    public void reset() {
        current = null;
    }

    public ArrayDeque<UriSource> pendingUris() {
        return pending;
    }

    /** Starts the registration of the next waiting source, unless one is running. */
    public void drainQueue() {
        if (registering || pending.isEmpty() || registerStep == null) return;
        registering = true;
        current = pending.poll();
        registerStep.accept(current);
    }
}
