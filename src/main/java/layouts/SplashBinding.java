/*
 * Holds the two views of the streak splash layout as final fields, stored as passed with no lookup
 * or null check.
 */
package layouts;

import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

/** Views of the streak splash screen (SplashFragment): its root and animation. */
public final class SplashBinding {
    public final RelativeLayout rootLayout;
    public final LottieAnimationView animation;

    public SplashBinding(RelativeLayout rootLayout, LottieAnimationView animation) {
        this.rootLayout = rootLayout;
        this.animation = animation;
    }
}
