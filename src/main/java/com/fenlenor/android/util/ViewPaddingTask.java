/*
 * Sets one edge of a view's padding to a base value plus a system inset: mode 0 sets the top,
 * every other mode the bottom. The other three sides are read back unchanged.
 */
package com.fenlenor.android.util;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class ViewPaddingTask implements Runnable {
    public final int mode;
    public final View view;
    public final int padding;

    public ViewPaddingTask(View view, int i, int mode) {
        this.mode = mode;
        this.view = view;
        this.padding = i;
    }

    @Override
    public final void run() {
        int padding = this.padding;
        View view = this.view;
        switch (this.mode) {
            case 0: {
                // Falls back to AppUtils.sessionCount when the view has no root insets, as before
                // it is attached, or when the top of insets type 1 is zero.
                int topInset = AppUtils.sessionCount;
                WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
                if (insets != null) {
                    int cutoutTop = insets.getInsets(1).top;
                    if (cutoutTop > 0) {
                        topInset = cutoutTop;
                    }
                }
                // The stored base is added rather than the current padding, so repeated runs give
                // the same result: base 16 and inset 24 give top 40.
                view.setPadding(view.getPaddingLeft(), padding + topInset, view.getPaddingRight(), view.getPaddingBottom());
                return;
            }
            default: {
                // Same rule with AppUtils.visibleCount and the bottom of insets type 2.
                int bottomInset = AppUtils.visibleCount;
                WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
                if (insets != null) {
                    int navHeight = insets.getInsets(2).bottom;
                    if (navHeight > 0) {
                        bottomInset = navHeight;
                    }
                }
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding + bottomInset);
                return;
            }
        }
    }
}
