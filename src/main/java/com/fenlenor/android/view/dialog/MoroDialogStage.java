package com.fenlenor.android.view.dialog;

import android.content.Context;
import android.util.AttributeSet;

import com.fenlenor.android.view.widget.HomeSceneStage;

/**
 * Scene container for dialogs. The width is always measured exactly and is capped
 * to {@link #MAX_DIALOG_WIDTH_DP} so the stage reads as a discrete card.
 */
public class MoroDialogStage extends HomeSceneStage {
    private static final float MAX_DIALOG_WIDTH_DP = 280f;

    public MoroDialogStage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final float density = getResources().getDisplayMetrics().density;
        // With a density of 2.0 the cap is 560 px; the dp constant is converted per measure so it
        // follows the current display metrics.
        final int maxWidthPx = Math.round(MAX_DIALOG_WIDTH_DP * density);
        final int capped;
        // An UNSPECIFIED parent gives no usable size, so the stage takes the full cap rather than
        // the spec's size, which may be zero.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) capped = maxWidthPx;
        else capped = Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidthPx);
        // Forcing EXACTLY means the superclass never sizes the stage to its content; the height
        // spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(capped, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
