// Stand-in for Sentry's ProfileChunk.Builder under its obfuscated name (BackgroundTask kind 7); the
// served sentry 7.14.0 has no continuous profiling. Holds what a chunk is built from.
package io.sentry;

import io.sentry.protocol.SentryId;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class p1_2 {
    public final SentryId a;
    public final SentryId b;
    public final ConcurrentHashMap c;
    public final File d;
    public final Double e;
    public final String f;
    public String g;

    public p1_2(SentryId profilerId, SentryId chunkId, ConcurrentHashMap measurements, File traceFile, Double timestamp, String platform) {
        this.a = profilerId;
        this.b = chunkId;
        this.c = measurements;
        this.d = traceFile;
        this.e = timestamp;
        this.f = platform;
    }
}
