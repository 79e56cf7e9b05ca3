/*
 * Samples heap usage on a single background thread. startCollecting schedules a MemorySampleTask
 * at a fixed rate, and each run calls createSample. Non-null readings collect in the concurrent
 * samples queue, so other threads can drain it. Only one schedule is live at a time, because
 * starting again cancels the previous one first.
 */
package app.metrics;

import common.HtmlJoiner;

import logging.MetricsLogger;

import timing.MathUtil;
import timing.SampleTimer;

import app.proto.MemoryUsage;

import com.google.protobuf.o_2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Collects memory usage samples at a fixed rate.
 */
public final class MemoryCollector {
  public static final MetricsLogger logger = MetricsLogger.getInstance();

  public final ConcurrentLinkedQueue samples;
  public final Runtime runtime;

  public final ScheduledExecutorService executor;
  public long periodMs;
  public ScheduledFuture scheduledFuture;

  public MemoryCollector() {
    // -1 means no period has been set yet; startCollecting overwrites it.
    periodMs = -1L;
    this.executor = Executors.newSingleThreadScheduledExecutor();
    this.runtime = Runtime.getRuntime();
    this.samples = new ConcurrentLinkedQueue();
    scheduledFuture = null;
  }

  /**
   * Starts collecting memory samples at a fixed rate.
   *
   * @param periodMs the sampling period in milliseconds
   */
  public final synchronized void startCollecting(long periodMs, SampleTimer timer) {
    // Cancelling without interrupting lets a sample already in progress finish, and stops the old
    // task from recurring before the new one is scheduled.
    if (this.scheduledFuture != null) {
      this.scheduledFuture.cancel(false);
      this.scheduledFuture = null;
    }
    this.periodMs = periodMs;
    try {
      // With an initial delay of 0 the first sample is taken at once. The catch covers only
      // RejectedExecutionException, for example after the executor is shut down; a periodMs of
      // zero or less makes scheduleAtFixedRate throw IllegalArgumentException instead.
      this.scheduledFuture = this.executor.scheduleAtFixedRate(
          new MemorySampleTask(this, timer, 0), 0L, periodMs, TimeUnit.MILLISECONDS);
    } catch (RejectedExecutionException e) {
      logger.warn("Unable to start collecting Memory Metrics: " + e.getMessage());
    }
  }

  public final MemoryUsage createSample(SampleTimer timer) {
    if (timer == null) {
      return null;
    } else {
      // Sample time: the timer's start plus the time elapsed since then.
      long loggedAt = timer.wallClockStart + timer.elapsed();

      o_2 builder = MemoryUsage.newBuilder();

      builder.i();
      MemoryUsage.setLoggedAt((MemoryUsage) builder.b, loggedAt);
      Runtime runtime = this.runtime;
      // Used heap is total minus free, in bytes. For example, 64 MiB total and 24 MiB free gives
      // 41943040 bytes, which is 40960 after the division by 1024; the unitFactor multiplier and
      // the int clamp are applied around that.
      long usedMemorySize = runtime.totalMemory() - runtime.freeMemory();
      int usedAndroidAppMemoryKb = MathUtil.clampToInt(
          HtmlJoiner.unitFactor(5) * usedMemorySize / 1024L);

      builder.i();
      MemoryUsage.setUsedMemoryKb((MemoryUsage) builder.b, usedAndroidAppMemoryKb);
      return (MemoryUsage) builder.g();
    }
  }
}
