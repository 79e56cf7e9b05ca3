/*
 * Web view that claims the touch stream from its parent on finger down and gives it back once the
 * drag turns mostly horizontal. This lets the page scroll vertically while horizontal swipes reach
 * the parent. downX and downY hold the start point of the current gesture.
 */
package com.fenlenor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.webkit.WebView;

public class SwipeableWebView extends WebView {
    public float downX, downY;
    public final int touchSlop;

    public SwipeableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's scaled distance a finger must move before movement counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (parent != null) {
                    // Stops ancestors from intercepting the rest of this gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);

                // A clearly horizontal drag is handed back to the parent.
                if (dx > dy && dx > touchSlop && parent != null) {
                    // Example: with a slop of 8, a move of 20 across and 5 down is handed back;
                    // after that the parent may intercept until the next down, since moves never
                    // disallow again.
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        return super.onTouchEvent(ev);
    }
}
