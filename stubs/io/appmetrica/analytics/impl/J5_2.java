// Stand-in for an AppMetrica internal under its obfuscated name (AppMetrica is not served on Maven Central): a task that
// waits for the activation barrier; a(task) runs it once the wait is over.
package io.appmetrica.analytics.impl;

public class J5_2 {
    public final Runnable task;
    public boolean done;

    public J5_2(Runnable task) {
        this.task = task;
    }

    public static void a(J5_2 waiting) {
        if (!waiting.done) {
            waiting.done = true;
            waiting.task.run();
        }
    }
}
