// Stand-in for Sentry's AutoClosableReentrantLock under its obfuscated name (newer Sentry than
// served): c() takes the lock and close() releases it.
package io.sentry.util;

import java.util.concurrent.locks.ReentrantLock;

public class a_2 extends ReentrantLock implements AutoCloseable {
    public a_2 c() {
        lock();
        return this;
    }

    @Override
    public void close() {
        unlock();
    }
}
