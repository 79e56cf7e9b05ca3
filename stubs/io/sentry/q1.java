// Stand-in for Sentry's ProfileChunk under its obfuscated name (BackgroundTask kind 7): continuous
// profiling chunks come with Sentry 8, and the served sentry 7.14.0 has no such class.
package io.sentry;

import io.sentry.protocol.SentryId;

import java.io.File;
import java.util.Map;

public final class q1 {
    public final SentryId profilerId;
    public final SentryId chunkId;
    public final File traceFile;
    public final Map measurements;
    public final Double timestamp;
    public final String platform;
    public final String release;
    public final String environment;
    /** Copied from the builder after construction. */
    public String k;

    public q1(SentryId profilerId, SentryId chunkId, File traceFile, Map measurements, Double timestamp, String platform, SentryOptions options) {
        this.profilerId = profilerId;
        this.chunkId = chunkId;
        this.traceFile = traceFile;
        this.measurements = measurements;
        this.timestamp = timestamp;
        this.platform = platform;
        this.release = options.getRelease();
        this.environment = options.getEnvironment();
    }
}
