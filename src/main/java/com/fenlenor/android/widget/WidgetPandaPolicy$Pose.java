/*
 * Lists the six panda poses; WidgetSummary starts at CURIOUS.
 */
package com.fenlenor.android.widget;

import androidx.annotation.Keep;

@Keep
enum WidgetPandaPolicy$Pose {
    CURIOUS,
    LEARNING,
    DEVELOPING,
    APPROACHING,
    READY,
    REST;
}
