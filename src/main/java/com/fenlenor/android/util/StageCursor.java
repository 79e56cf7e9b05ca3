/*
 * Holds a stage number, label, hint and update time. reset puts the stage back to 1, not 0.
 */
package com.fenlenor.android.util;

public final class StageCursor {
    public int stage;
    public String label;
    public String hint;
    public long updatedAt;

    public final void reset() {
        stage = 1;
        label = null;
        hint = null;
        updatedAt = 0L;
    }
}
