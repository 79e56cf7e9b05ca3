// Stand-in for Firebase Performance's AppStartTrace (not served): the two timers its tasks set.
package com.google.firebase.perf.metrics;

import J4.i_2;

public class AppStartTrace {
    public i_2 i;
    public i_2 j;
    /** Where the finished trace's metric is sent. */
    public transport.MetricTransport b = new transport.MetricTransport();
}
