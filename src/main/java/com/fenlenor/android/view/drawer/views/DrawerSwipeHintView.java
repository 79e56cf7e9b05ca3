/*
 * Draws the hint entirely in onDraw from the two progress fields, so whoever changes them must
 * call invalidate for the change to show. Both fields start at 1, so a new view shows the dot at
 * the start edge, fully visible.
 */
package com.fenlenor.android.view.drawer.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The drawer's swipe hint: a finger dot that sweeps across the view, leaving a fading trail, to
 * show that the drawer also closes and opens by a swipe. sweepProgress (0..1) is how far the dot
 * has gone, fadeProgress (0..1) how visible it is; MainActivity animates both.
 */
public final class DrawerSwipeHintView extends View {
    public ValueAnimator animator;
    public float sweepProgress = 1.0F;
    public float fadeProgress = 1.0F;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawerSwipeHintView(Context context) {
        super(context);
    }

    public DrawerSwipeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running animator is cancelled and dropped here so that it does not keep updating a
        // view that is no longer attached.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The radius is 8 dp scaled by density, so it is 16 px on a screen with density 2.
        float radius = 8.0F * density;
        float cy = getHeight() / 2.0F;
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;
        // The dot sweeps from the end towards the start, the way the drawer is swiped shut in a
        // right-to-left layout.
        float x = end - (end - start) * sweepProgress;
        // Example: width 300 px, no padding and density 2 give start 16 and end 284; sweepProgress
        // 0.5 then puts the dot at 284 − 268 × 0.5 = 150.
        paint.setColor(0xFFFFFFFF);
        // The trail reaches at most 90 of 255 alpha and the dot full alpha, both scaled by
        // fadeProgress; at 0 nothing is visible.
        paint.setAlpha((int) (90 * fadeProgress));
        paint.setStrokeWidth(radius);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The line runs from the end edge to the dot, so the trail lengthens as the dot moves; the
        // round cap gives its tip a rounded end.
        canvas.drawLine(end, cy, x, cy, paint);
        paint.setAlpha((int) (255 * fadeProgress));
        canvas.drawCircle(x, cy, radius, paint);
    }
}
