/*
 * Holds a streak snapshot with @Keep: known flag, current and longest days, last activity day,
 * optional milestone and save time.
 */
package com.fenlenor.android.widget;

import androidx.annotation.Keep;

@Keep
public final class WidgetMoodPolicy$Bamboo {
    boolean known;
    int currentDays;
    int longestDays;
    String lastActivityOn;
    Integer milestoneToday;
    long savedAt;
}
