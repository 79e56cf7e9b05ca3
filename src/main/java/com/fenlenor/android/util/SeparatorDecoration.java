/*
 * Adds a fixed-height divider strip above every RecyclerView row. getItemOffsets reserves
 * dividerHeight pixels at the top of each item, and onDraw fills that gap for each attached child
 * with a paint set once in the constructor.
 */
package com.fenlenor.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.R;

/**
 * Draws a 2px horizontal divider above each row, in the space reserved by the item
 * offsets.
 */
public final class SeparatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Raw pixels, not density-scaled, and the same value is used by both getItemOffsets and
     * onDraw.
     */
    public final int dividerHeight;
    public final Paint dividerPaint;

    public SeparatorDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerHeight = 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset is applied to every item, including the first, so the first row also gets a
        // strip above it.
        outRect.set(0, dividerHeight, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so rows scrolled off screen cost nothing.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int top = child.getTop();
            // The strip runs from top - dividerHeight up to top, which is exactly the space
            // reserved in getItemOffsets, and it spans the child's left to right edges.
            canvas.drawRect(child.getLeft(), top - dividerHeight, child.getRight(), top, dividerPaint);
        }
    }
}
