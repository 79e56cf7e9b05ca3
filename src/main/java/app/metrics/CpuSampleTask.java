/*
 * Runs one CPU sampling pass: asks the collector to build a CpuUsage reading stamped from the
 * given timer and appends it to the collector's shared samples queue, dropping a null result. The
 * mode value picks a branch, but every branch does the same work.
 */
package app.metrics;

import timing.SampleTimer;

import app.proto.CpuUsage;

/**
 * Runnable that collects a CPU sample and adds it to the collector's samples.
 */
public final class CpuSampleTask implements Runnable {
  public final int mode;
  public final CpuCollector collector;
  public final SampleTimer timer;

  public CpuSampleTask(CpuCollector collector, SampleTimer timer, int mode) {
    this.mode = mode;
    this.collector = collector;
    this.timer = timer;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        CpuCollector collector = this.collector;
        CpuUsage sample = collector.createSample(timer);
        if (sample != null)
          collector.samples.add(sample);
        break;
      }
      default: {
        CpuCollector collector = this.collector;
        CpuUsage cpuMetric = collector.createSample(timer);
        if (cpuMetric != null)
          collector.samples.add(cpuMetric);
      }
    }
  }
}
