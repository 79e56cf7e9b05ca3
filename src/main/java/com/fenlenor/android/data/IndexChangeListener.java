/*
 * Callback that receives the old and new slot index on change.
 */
package com.fenlenor.android.data;

public interface IndexChangeListener {
    void onSlotChanged(int oldSlot, int newSlot);
}
