// Stand-in for the thread factory wrapper of the decompiled executor internals: the priority and
// StrictMode policy a worker thread runs with.
package threads;

import android.os.StrictMode;

public final class ThreadPriorityTask {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadPriorityTask(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
