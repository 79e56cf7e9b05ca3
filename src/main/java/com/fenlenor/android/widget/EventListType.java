package com.fenlenor.android.widget;

import java.util.List;

/** Type token for the stored event list. */
class EventListType extends com.google.gson.reflect.TypeToken<List<WidgetEventQueue$Event>> {
    /**
     * The subclass fixes the generic list type so its element type can be read at runtime.
     */
    public EventListType() {}
}
