/*
 * Animation update listener that sets a view's height to the animator's integer value on each
 * frame while fading it out.
 */
package app.home;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class FadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    public final LeagueFragment page;
    public final View view;

    public FadeOutListener(LeagueFragment page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Frames that arrive after the page's binding is cleared are skipped.
        if (this.page.binding == null) return;
        
        View target = this.view;
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        layoutParams.height = ((Integer) animator.getAnimatedValue()).intValue();
        target.setLayoutParams(layoutParams);
        // Alpha is 1 minus the fraction, so fraction 0.25 gives 0.75 and the view is fully
        // transparent at the end.
        target.setAlpha(1.0f - animator.getAnimatedFraction());
    }
}
