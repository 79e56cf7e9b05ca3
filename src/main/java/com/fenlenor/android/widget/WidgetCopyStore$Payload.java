/*
 * Holds a versioned copy set with @Keep: an optional day window and lists of copy lines grouped
 * under string keys in moods.
 */
package com.fenlenor.android.widget;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public final class WidgetCopyStore$Payload {
    public String version;
    public Integer window_days;
    public Map<String, List<WidgetCopyStore$Line>> moods;
}
