// Stand-in for an obfuscated Sentry ANR report (not in the served sentry-android-core 7.14.0 jar):
// when the main thread was caught and its stack. Written in the format SettingsAdapter reads back.
package io.sentry.android.core.anr;

import java.io.DataOutputStream;
import java.io.IOException;

public final class g implements Comparable<g> {
    public final long timestamp;
    public final StackTraceElement[] stack;

    public g(long timestamp, StackTraceElement[] stack) {
        this.timestamp = timestamp;
        this.stack = stack;
    }

    /** Writes version 1: timestamp, frame count, then class, method, file-is-null, file, line. */
    public void a(DataOutputStream out) throws IOException {
        out.writeShort(1);
        out.writeLong(timestamp);
        out.writeInt(stack.length);
        for (StackTraceElement frame : stack) {
            out.writeUTF(frame.getClassName());
            out.writeUTF(frame.getMethodName());
            String file = frame.getFileName();
            out.writeBoolean(file == null);
            out.writeUTF(file == null ? "" : file);
            out.writeInt(frame.getLineNumber());
        }
    }

    @Override
    public int compareTo(g other) {
        return Long.compare(timestamp, other.timestamp);
    }
}
