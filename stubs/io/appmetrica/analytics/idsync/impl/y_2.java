// Stand-in for AppMetrica's id syncer (appmetrica, not served here).
package io.appmetrica.analytics.idsync.impl;

public final class y_2 {
    public volatile p_2 controller;
}
