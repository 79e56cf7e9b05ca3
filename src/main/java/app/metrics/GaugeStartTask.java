/*
 * Defers a GaugeManager call until whatever executor receives this task runs it, passing the
 * stored name and ForegroundMode through. Mode 0 invokes GaugeManager.d and any other mode invokes
 * GaugeManager.a, each with the manager instance as the first argument.
 */
package app.metrics;

import app.proto.ForegroundMode;

import com.google.firebase.perf.session.gauges.GaugeManager;

public final class GaugeStartTask implements Runnable {
  public final int mode;
  public final String name;
  public final ForegroundMode sample;
  public final GaugeManager gaugeManager;

  public GaugeStartTask(GaugeManager gaugeManager, String name, ForegroundMode sample, int mode) {
    this.mode = mode;
    this.gaugeManager = gaugeManager;
    this.name = name;
    this.sample = sample;
  }

  @Override
  public final void run() {
    switch (mode) {
      default: {
        String name = this.name;
        ForegroundMode sample = this.sample;
        GaugeManager.a(gaugeManager, name, sample);
        break;
      }
      case 0: {
        String name = this.name;
        ForegroundMode sample = this.sample;
        GaugeManager.d(gaugeManager, name, sample);
        break;
      }
    }
  }
}
