package com.fenlenor.android.util;

import androidx.metrics.performance.FrameData;
import androidx.metrics.performance.JankStats;

/** Frame listener; kind 0 counts frames into a {@link ScreenFrameStats}. */
public final class FrameStatsListener implements JankStats.OnFrameListener {
    /** Android vitals count a frame of 700 ms or more as frozen. */
    private static final long FROZEN_FRAME_NANOS = 700_000_000L;
    public final int kind;
    public final ScreenFrameStats stats;

    public FrameStatsListener(int kind, ScreenFrameStats stats) {
        this.kind = kind;
        this.stats = stats;
    }

    @Override
    public void onFrame(FrameData frameData) {
        if (kind != 0) return;
        stats.frameCount.incrementAndGet();
        if (frameData.isJank()) stats.slowFrameCount.incrementAndGet();
        if (frameData.getFrameDurationUiNanos() >= FROZEN_FRAME_NANOS) stats.frozenFrameCount.incrementAndGet();
    }
}
