/*
 * Maps an animator's running value to the draw state of a DrawerSwipeHintView and redraws it;
 * kinds other than 1 are ignored.
 */
package anim;

import android.animation.ValueAnimator;

import com.fenlenor.android.view.drawer.views.DrawerSwipeHintView;

/**
 * Animator update listener; kind 1 drives the drawer swipe hint from a value running 0..3: three
 * sweeps, each fading in at its start.
 */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public UpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 1) {
            DrawerSwipeHintView hintView = (DrawerSwipeHintView) target;
            float value = (Float) animation.getAnimatedValue();
            // The last sweep ends at 3.0 and stays drawn in full.
            float sweep = value >= 3.0F ? 1.0F : value - (float) Math.floor(value);
            hintView.sweepProgress = sweep;
            // The fade reaches full at a quarter of the sweep: sweep 0.1 gives 0.4.
            hintView.fadeProgress = Math.min(1.0F, sweep * 4.0F);
            hintView.invalidate();
        }
    }
}
