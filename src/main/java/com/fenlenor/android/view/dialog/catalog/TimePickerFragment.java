/*
 * Dialog body with two wheel pickers, one for the hour (0 to 23) and one for the minute (0 to 59).
 * They are seeded from the payload's "hour" and "minute" ints, which default to 22 and 0. The
 * payload is the single store for the chosen time. TimePickerListener writes each change into it,
 * a "save" action writes both values again, and onSaveInstanceState copies them before the
 * superclass saves. Picker references are cleared when the view is destroyed, so those writers
 * check for null first.
 */
package com.fenlenor.android.view.dialog.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.fenlenor.android.R;

import dialog.MoroDialogFragment2;

import format.TextFormat;

import java.util.Locale;

public class TimePickerFragment extends MoroDialogFragment2 {
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;

    @Override
    public final View createBody(final LayoutInflater inflater, final ViewGroup container) {
        final View root = inflater.inflate(R.layout.dialog_time_picker, container, false);
        hourPicker = root.findViewById(R.id.notification_picker_hour);
        minutePicker = root.findViewById(R.id.notification_picker_minute);
        setupPicker(
                hourPicker,
                23,
                payload.getInt("hour", 22),
                getString(R.string.dialog_notification_a11y_hour)
        );
        setupPicker(
                minutePicker,
                59,
                payload.getInt("minute", 0),
                getString(R.string.dialog_notification_a11y_minute)
        );
        // Index 0 routes changes to "hour"; any other index routes them to "minute".
        hourPicker.setOnValueChangedListener(new TimePickerListener(this, 0));
        minutePicker.setOnValueChangedListener(new TimePickerListener(this, 1));
        return root;
    }

    @Override
    public final boolean onActionRequested(final String actionKey) {
        // This always returns false; the payload is updated only for "save", and only while both
        // pickers exist.
        if ("save".equals(actionKey) && hourPicker != null && minutePicker != null) {
            payload.putInt("hour", hourPicker.getValue());
            payload.putInt("minute", minutePicker.getValue());
        }
        return false;
    }

    public static void setupPicker(final NumberPicker picker, final int maxValue, final int value,
            final String description) {
        // Each label is zero-padded to two digits in US locale and then passed through
        // TextFormat.localizeDigits. For example, maxValue 59 gives 60 labels, "00" through "59".
        final String[] values = new String[maxValue + 1];
        for (int index = 0; index <= maxValue; index++)
            values[index] = TextFormat.localizeDigits(String.format(Locale.US, "%02d", index));
        // Min and max are set before setDisplayedValues because NumberPicker requires the labels
        // array to cover the whole range.
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
        picker.setDisplayedValues(values);
        // Out-of-range stored values are clamped into range: an hour of 30 becomes 23, and -5
        // becomes 0.
        picker.setValue(Math.max(0, Math.min(maxValue, value)));
        picker.setWrapSelectorWheel(true);
        // Blocking descendant focus keeps the picker's inner text field from taking focus.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setContentDescription(description);
    }

    @Override
    public final void onDestroyView() {
        hourPicker = null;
        minutePicker = null;
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        if (hourPicker != null) payload.putInt("hour", hourPicker.getValue());
        if (minutePicker != null) payload.putInt("minute", minutePicker.getValue());
        super.onSaveInstanceState(outState);
    }
}
