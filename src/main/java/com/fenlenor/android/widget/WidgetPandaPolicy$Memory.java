/*
 * A mutable record of the pose chosen for a day and variant, with a pending pose and its start
 * time, an optional percent and the time of choice.
 */
package com.fenlenor.android.widget;

import androidx.annotation.Keep;

@Keep
final class WidgetPandaPolicy$Memory {
    int day;
    int variant;
    WidgetPandaPolicy$Pose pose;
    WidgetPandaPolicy$Pose pending;
    long pendingSince;
    Integer percent;
    long chosenAt;

    public WidgetPandaPolicy$Memory() {}
}
