/*
 * Draws a rounded horizontal progress bar: a full-width light track, then a primary and a
 * secondary fill on top. Each fill covers a fraction of the width and starts from the edge that
 * matches the layout direction. The fractions are public fields read in onDraw; setting them does
 * not redraw the view, so the caller must invalidate.
 */
package com.fenlenor.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class WeeklyGainBar extends View {

    /**
     * Used both as the empty-progress threshold and as the zero coordinate for the bar's left and
     * top edges.
     */
    public static final int NO_PROGRESS = 0;
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF barRect = new RectF();
    public float primaryProgress;
    public float secondaryProgress;

    public WeeklyGainBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void drawBar(Canvas canvas, float fillFraction, int color, float fullWidth, float barHeight, float cornerRadius) {
        // Fractions of zero or less draw nothing.
        if (fillFraction <= NO_PROGRESS) {
            return;
        }
        // Never narrower than the bar height so the rounded ends stay intact.
        float tipSafeWidth = Math.max(barHeight, fullWidth * fillFraction);
        // Example: a width of 200, a height of 10 and a fraction of 0.02 give 4px, which is
        // widened to 10.
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            // In RTL the fill grows leftward from the right edge.
            barRect.set(fullWidth - tipSafeWidth, NO_PROGRESS, fullWidth, barHeight);
        } else {
            barRect.set(NO_PROGRESS, NO_PROGRESS, tipSafeWidth, barHeight);
        }
        barPaint.setColor(color);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fullWidth = getWidth();
        float barHeight = getHeight();
        // A radius of half the height makes fully rounded ends.
        float cornerRadius = barHeight / 2f;

        barPaint.setColor(0xFFF1F1F4);
        barRect.set(NO_PROGRESS, NO_PROGRESS, fullWidth, barHeight);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

        drawBar(canvas, primaryProgress, 0xFF23913C, fullWidth, barHeight, cornerRadius);
        // Drawn after the primary fill, so the secondary fill paints over it wherever the two
        // overlap.
        drawBar(canvas, secondaryProgress, 0xFFB8E8C3, fullWidth, barHeight, cornerRadius);
    }
}
