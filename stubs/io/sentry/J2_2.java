// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): the options
// the decompiled integrations read: their logger, limits, serializer and thread checker.
package io.sentry;

import android.util.Log;

public class J2_2 {
    public long maxAttachmentSize = 20L * 1024 * 1024;
    public int maxBreadcrumbs = 100;
    public String cacheDirPath;
    public Object serializer;
    public final Logger logger = new Logger();
    public final ThreadChecker threadChecker = new ThreadChecker();

    public Logger getLogger() {
        return logger;
    }

    public long getMaxAttachmentSize() {
        return maxAttachmentSize;
    }

    public int getMaxBreadcrumbs() {
        return maxBreadcrumbs;
    }

    public Object getSerializer() {
        return serializer;
    }

    public ThreadChecker getThreadChecker() {
        return threadChecker;
    }

    /** Writes to logcat under the Sentry tag. */
    public static class Logger {
        /**
         * Every call reaches logcat whatever its level, unlike Sentry's options, which log only
         * with debug on and drop levels below the diagnostic level.
         */
        public void i(SentryLevel level, String message, Throwable error) {
            Log.println(priority(level), "Sentry", message + (error != null ? "\n" + Log.getStackTraceString(error) : ""));
        }

        public void d(SentryLevel level, String format, Object... args) {
            Log.println(priority(level), "Sentry", args.length == 0 ? format : String.format(format, args));
        }

        static int priority(SentryLevel level) {
            switch (level) {
                case DEBUG: return Log.DEBUG;
                case INFO: return Log.INFO;
                case WARNING: return Log.WARN;
                default: return Log.ERROR;
            }
        }
    }

    /** c() tells whether the calling thread is the main one. */
    public static class ThreadChecker {
        public boolean c() {
            return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
        }
    }
}
