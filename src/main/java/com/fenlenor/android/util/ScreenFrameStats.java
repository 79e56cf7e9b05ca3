package com.fenlenor.android.util;

import androidx.metrics.performance.JankStats;

import java.util.concurrent.atomic.AtomicLong;

/** Frame counts of one resumed screen, from onResume to onPause. */
public final class ScreenFrameStats {
    public long startTime;
    public JankStats frameTracker;
    public final AtomicLong frameCount = new AtomicLong();
    public final AtomicLong slowFrameCount = new AtomicLong();
    public final AtomicLong frozenFrameCount = new AtomicLong();
}
