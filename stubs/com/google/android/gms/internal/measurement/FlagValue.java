// Stand-in for a Google Analytics flag (play-services-measurement, not served here): a named
// value that reads as its default, since no flag source serves overrides in this build.
package com.google.android.gms.internal.measurement;

import app.analytics.FlagRegistry;

public final class FlagValue {
    public final String name;
    public final Object defaultValue;

    public FlagValue(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        // The real library lists every flag it creates in one shared registry.
        FlagRegistry.flags.add(this);
    }

    /** The flag's current value. */
    public Object b() {
        return defaultValue;
    }
}
