/*
 * Every path goes through one open ratio, from 0 (closed) to 1 (open). The button animates it
 * toward 0 or 1, a drag sets it directly, and applyRatio turns it into the content's scale and
 * shift, the menu's alpha and visibility, and a slide report to the drawer listener. The open flag
 * changes only in settle, once an animation reaches its end, so listeners hear opened or closed
 * once per real change. onInterceptTouchEvent claims a gesture and onTouchEvent then handles it;
 * the two share downX, downRatio, dragging and tracking. onFinishInflate must run first so the
 * tagged children are found.
 */
package com.fenlenor.android.view.drawer.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The main screen's drawer: the menu (child tagged "menu") lies behind the content (child tagged
 * "content"), which slides towards the layout's end and shrinks to reveal it. The drawer opens by
 * the toolbar button or by dragging from the start edge, and closes by a tap on the content, a
 * drag back, or the button.
 */
public final class DuoDrawerLayout extends RelativeLayout {
    /**
     * At full open the content is drawn at 75% size. applyRatio interpolates linearly from 1.0, so
     * ratio 0.5 gives 0.875.
     */
    private static final float CONTENT_SCALE = 0.75F;
    /**
     * Share of the layout width that the content travels when fully open. On a 1000 px layout the
     * content shifts 700 px, and a 700 px drag moves the ratio from 0 to 1.
     */
    private static final float OPEN_SHARE = 0.7F;
    /**
     * Width in dp of the strip along the start edge where a drag may begin while closed.
     * fromStartEdge multiplies it by the display density, so it is 72 px at density 3.
     */
    private static final float EDGE_DP = 24.0F;

    private View contentView;
    private DuoMenuView menuView;
    private DrawerLayout.DrawerListener drawerListener;
    private ValueAnimator animator;
    /**
     * Current position from 0 to 1. It is written only in applyRatio, so it always matches what is
     * drawn.
     */
    private float openRatio;
    /**
     * Settled state. It stays unchanged during a drag or an animation until settle runs.
     */
    private boolean open;
    /** Whether the last opening came from a drag rather than the button. */
    public boolean openedByDrag;

    /**
     * Distance in pixels a finger must move before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    /**
     * Finger x and ratio at ACTION_DOWN. A drag adds its offset to downRatio, so the drawer moves
     * on from where it was instead of from 0.
     */
    private float downX;
    private float downRatio;
    /**
     * dragging turns true once a move passes touchSlop; tracking says whether the current gesture
     * may move the drawer at all.
     */
    private boolean dragging;
    private boolean tracking;

    public DuoDrawerLayout(Context context) {
        this(context, null);
    }

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewWithTag("content");
        menuView = (DuoMenuView) findViewWithTag("menu");
        // Starts closed: the content is at full size with no shift, and the menu is transparent
        // and invisible. Without the tags both views stay null, and applyRatio skips them.
        applyRatio(0.0F);
    }

    public DuoMenuView getMenuView() {
        return menuView;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        this.drawerListener = listener;
    }

    public boolean isDrawerOpen() {
        return open;
    }

    public void openDrawer() {
        // Cleared because this opening comes from the button.
        openedByDrag = false;
        animateTo(1.0F);
    }

    public void closeDrawer() {
        animateTo(0.0F);
    }

    // +1 when the content slides to the right, -1 when to the left (right-to-left layouts open
    // from the right edge).
    private int direction() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1 : 1;
    }

    private void animateTo(final float target) {
        // The new animation starts from openRatio, so reversing midway continues from where the
        // drawer is instead of jumping.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(openRatio, target);
        animator.setDuration(250L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyRatio((Float) animation.getAnimatedValue());
                // Settles only on the last frame (fraction 1), so a cancelled animation never
                // changes the open state. A target of 1 means open; any lower target means closed.
                if (animation.getAnimatedFraction() >= 1.0F) settle(target >= 1.0F);
            }
        });
        animator.start();
        // When the drawer is already at the target there is nothing to animate, so the state
        // settles at once. The final frame calls settle again, but it returns early because open
        // already matches.
        if (openRatio == target) settle(target >= 1.0F);
    }

    private void settle(boolean nowOpen) {
        // A repeated call with the same state does nothing, so listeners hear each change only
        // once.
        if (nowOpen == open) return;
        open = nowOpen;
        if (drawerListener != null) {
            if (nowOpen) drawerListener.onDrawerOpened(this);
            else drawerListener.onDrawerClosed(this);
        }
    }

    private void applyRatio(float ratio) {
        openRatio = ratio;
        if (contentView != null) {
            // Example: ratio 0.4 gives scale 1 - 0.25 * 0.4 = 0.9.
            float scale = 1.0F - (1.0F - CONTENT_SCALE) * ratio;
            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
            // direction() flips the shift for right-to-left layouts. At width 1000 and ratio 0.4
            // this is 280 px, or -280 px in RTL.
            contentView.setTranslationX(direction() * getWidth() * OPEN_SHARE * ratio);
        }
        if (menuView != null) {
            menuView.setAlpha(ratio);
            // At exactly 0 the menu is made invisible, so a fully closed menu receives no touches.
            menuView.setVisibility(ratio > 0.0F ? View.VISIBLE : View.INVISIBLE);
        }
        // Reports every change of ratio, from animations and drags alike.
        if (drawerListener != null) drawerListener.onDrawerSlide(this, ratio);
    }

    private boolean fromStartEdge(float x) {
        float edge = EDGE_DP * getResources().getDisplayMetrics().density;
        // In LTR, x must lie within edge pixels of the left side; in RTL, within edge pixels of
        // the right side.
        return direction() > 0 ? x <= edge : x >= getWidth() - edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downRatio = openRatio;
                dragging = false;
                // A closed drawer is dragged only from its edge; an open one anywhere on the
                // content.
                tracking = open || fromStartEdge(downX);
                // An open drawer claims a down on the shifted content at once, so a tap there
                // closes the drawer instead of reaching the content's children. A down on the
                // revealed menu passes through to the menu.
                return open && isOnContent(event.getX());
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken over only once it passes the slop, in either direction, so
                // short taps still reach the children.
                if (tracking && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isOnContent(float x) {
        float shift = getWidth() * OPEN_SHARE * openRatio;
        // Gives the content's near edge after the shift. Example: width 1000, fully open, gives
        // shift 700, so in LTR x >= 700 counts as content.
        return direction() > 0 ? x >= shift : x <= getWidth() - shift;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture that began outside the edge strip while the drawer was closed goes to
        // RelativeLayout's own handling.
        if (!tracking) return super.onTouchEvent(event);
        // Pixels needed for a full 0-to-1 move. The minimum of 1 keeps the division below from
        // dividing by zero before layout gives a width.
        float width = Math.max(1, getWidth() * OPEN_SHARE);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Multiplying by direction makes a move toward the opening side positive in both
                // layout directions.
                float dx = (event.getX() - downX) * direction();
                if (Math.abs(dx) > touchSlop) dragging = true;
                if (dragging) {
                    // A drag takes over from any running animation, so the two do not both write
                    // the ratio.
                    if (animator != null) animator.cancel();
                    // Example: downRatio 1, width 700 and a finger moved back 350 px give 1 - 0.5
                    // = 0.5. Clamping to 0..1 stops an over-drag at either end.
                    applyRatio(Math.max(0.0F, Math.min(1.0F, downRatio + dx / width)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (!dragging) {
                    // A tap on the content of an open drawer closes it.
                    if (open) closeDrawer();
                    return true;
                }
                dragging = false;
                // Past halfway the drawer snaps open, otherwise it closes; a drag that ends at
                // exactly 0.5 closes.
                if (openRatio > 0.5F) {
                    // Set only when the drawer was closed before, so re-dragging an already open
                    // drawer keeps the earlier flag.
                    if (!open) openedByDrag = true;
                    animateTo(1.0F);
                } else {
                    animateTo(0.0F);
                }
                return true;
            default:
                // Down and other actions are still consumed while tracking, so the later moves of
                // the gesture keep arriving here.
                return true;
        }
    }
}
