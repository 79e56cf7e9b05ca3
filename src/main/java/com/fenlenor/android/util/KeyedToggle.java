/*
 * A keyed option carrying UI flags. matchesKey succeeds only while it is enabled and its non-null
 * key equals the given key.
 */
package com.fenlenor.android.util;

public final class KeyedToggle {
    public final String key;
    public boolean enabled = true;
    public boolean checked;
    public boolean active;
    public boolean visible;
    public boolean dirty;

    public KeyedToggle(String key) {
        this.key = key;
    }

    public boolean matchesKey(String optionKey) {
        return enabled && key != null && key.equals(optionKey);
    }
}
