/*
 * Mutable holder for one enabled flag, false until set.
 */
package com.fenlenor.android.util;

public final class ToggleState {
    public boolean enabled;
}
