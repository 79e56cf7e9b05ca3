/*
 * A package-private, mutable record of one widget event; every field is a nullable string except
 * the Integer lag_minutes.
 */
package com.fenlenor.android.widget;

import androidx.annotation.Keep;

@Keep
final class WidgetEventQueue$Event {
    String event;
    String account;
    String occurred_at;
    String id;
    Integer lag_minutes;
    String mood;
    String scene;
    String line;
    String size;
    String source;
    String action;

    public WidgetEventQueue$Event() {}
}
