/*
 * Keeps final references to the home page's views, so the fragment reaches the stage, the cards,
 * the loading animation and the scroll view directly. The constructor stores each argument
 * unchanged, with no lookup or null check. ScrollRunnable later reads scroll through the
 * fragment's binding.
 */
package app.home;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.airbnb.lottie.LottieAnimationView;

// The views of the home page's layout, looked up once in HomeFragment.onCreateView.
public final class HomeBinding {
    public final RelativeLayout root;
    public final FrameLayout stageFrame;
    public final LottieAnimationView stageAnimation;
    public final LinearLayout cardContainer;
    public final LottieAnimationView loadingAnimation;
    public final ScrollView scroll;

    public HomeBinding(RelativeLayout root, FrameLayout stageFrame, LottieAnimationView stageAnimation,
            LinearLayout cardContainer, LottieAnimationView loadingAnimation, ScrollView scroll) {
        this.root = root;
        this.stageFrame = stageFrame;
        this.stageAnimation = stageAnimation;
        this.cardContainer = cardContainer;
        this.loadingAnimation = loadingAnimation;
        this.scroll = scroll;
    }
}
