/*
 * Scheduled by MemoryCollector.startCollecting to run repeatedly on its executor. Each run builds
 * one MemoryUsage from the stored timer and appends it to the collector's samples queue. A null
 * sample, which createSample returns when the timer is null, is skipped. Every mode value follows
 * the same path.
 */
package app.metrics;

import timing.SampleTimer;

import app.proto.MemoryUsage;

/**
 * Runnable passed to a ScheduledExecutorService. Collects a memory sample.
 */
public final class MemorySampleTask implements Runnable {
  public final int mode;
  public final MemoryCollector collector;
  public final SampleTimer timer;

  public MemorySampleTask(MemoryCollector collector, SampleTimer timer, int mode) {
    this.mode = mode;
    this.collector = collector;
    this.timer = timer;
  }

  @Override
  public final void run() {
    switch (mode) {
      default: {
        MemoryCollector collector = this.collector;
        MemoryUsage sample = collector.createSample(timer);
        if (sample != null) {
          collector.samples.add(sample);
        }
        break;
      }
      case 0: {
        MemoryCollector collector = this.collector;
        MemoryUsage sample = collector.createSample(timer);
        if (sample != null) {
          collector.samples.add(sample);
        }
      }
    }
  }
}
