/*
 * Takes a one-time system memory snapshot. The constructor gets the ActivityManager from the
 * Context and fills memoryInfo straight away, so the values stay as they were at construction
 * unless getMemoryInfo is called again.
 */
package app.metrics;

import android.app.ActivityManager;
import android.content.Context;

import logging.MetricsLogger;

public final class MemoryProbe {
  static {
    MetricsLogger.getInstance();
  }

  public final Runtime runtime;
  public final ActivityManager activityManager;
  public final android.app.ActivityManager.MemoryInfo memoryInfo;

  public MemoryProbe(Context context) {
    this.runtime = Runtime.getRuntime();
    this.activityManager = (ActivityManager) context.getSystemService("activity");
    this.memoryInfo = new android.app.ActivityManager.MemoryInfo();
    this.activityManager.getMemoryInfo(this.memoryInfo);
  }
}
