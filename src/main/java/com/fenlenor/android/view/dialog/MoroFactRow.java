/*
 * Caps the width of the row's value child before the normal LinearLayout measure pass. The child
 * is measured first against 55% of the row's inner width, and that measured width is then written
 * into its layout params so the superclass lays it out at that fixed width.
 */
package com.fenlenor.android.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlenor.android.R;

/**
 * Horizontal row inside dialog metadata blocks. Limits the value cell to 55% of the
 * available width (minus its margins) when laid out horizontally.
 */
public class MoroFactRow extends LinearLayout {
    public MoroFactRow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final View value = findViewById(R.id.item_grade_value);
        if (value != null && getOrientation() == HORIZONTAL) {
            final LayoutParams params = (LayoutParams) value.getLayoutParams();
            // Resetting to WRAP_CONTENT on every pass stops a width fixed by an earlier pass from
            // carrying over; under an UNSPECIFIED spec the child simply stays wrapped.
            params.width = LayoutParams.WRAP_CONTENT;
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                final int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                final int margins = params.getMarginStart() + params.getMarginEnd();
                // Example: a 400 px spec with 20 px padding on each side leaves 360 px, so the cap
                // is 198 px; with 16 px of margins the child may measure at most 182 px.
                final int maxValue = Math.round(available * 0.55f);
                value.measure(
                        MeasureSpec.makeMeasureSpec(Math.max(0, maxValue - margins), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                params.width = value.getMeasuredWidth();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
