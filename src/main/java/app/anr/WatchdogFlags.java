/*
 * Shares one static atomic boolean, starting false, across the process.
 */
package app.anr;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WatchdogFlags {
    public static final AtomicBoolean reported = new AtomicBoolean(false);
}
