/*
 * Holds per-day inputs with @Keep: day, optional league rank and change, hearts flags and daily
 * quota.
 */
package com.fenlenor.android.widget;

import androidx.annotation.Keep;

@Keep
public final class WidgetMoodPolicy$Signals {
    String day;
    Integer leagueRank;
    Integer leagueRankDelta;
    Boolean heartsBlocked;
    String heartsEmptyOn;
    int dailyQuota;
}
