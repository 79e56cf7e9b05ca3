/*
 * Animation update listener that sets a RelativeLayout's height to the animator's integer value on
 * each frame and fades it in or out with the animation's progress.
 */
package app.home;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class HeightFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final LeagueFragment page;
    public final RelativeLayout container;
    public final boolean expanding;

    public HeightFadeListener(LeagueFragment page, RelativeLayout container, boolean expanding) {
        this.page = page;
        this.container = container;
        this.expanding = expanding;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Frames that arrive after the page's binding is cleared are ignored.
        if (this.page.binding == null) return;
        
        RelativeLayout view = this.container;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view.setLayoutParams(layoutParams);
        
        // Expanding uses the fraction as alpha and collapsing uses its complement, so at fraction
        // 0.3 alpha is 0.3 or 0.7.
        view.setAlpha(this.expanding ? valueAnimator.getAnimatedFraction() : 1.0f - valueAnimator.getAnimatedFraction());
    }
}
