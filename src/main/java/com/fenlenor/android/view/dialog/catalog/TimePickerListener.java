/*
 * Keeps the fragment payload in step with a wheel as it moves, so the chosen time is already
 * stored without reading the pickers later. It needs the fragment's payload to be non-null.
 */
package com.fenlenor.android.view.dialog.catalog;

import android.widget.NumberPicker;

/** Stores the picked hour (index 0) or minute (any other index) in the fragment payload. */
public final class TimePickerListener implements NumberPicker.OnValueChangeListener {
    public final int index;
    public final TimePickerFragment fragment;

    public TimePickerListener(final TimePickerFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
        switch (index) {
            // oldVal is ignored; only the new value is stored.
            case 0 -> fragment.payload.putInt("hour", newVal);
            default -> fragment.payload.putInt("minute", newVal);
        }
    }
}
