/*
 * Bundles the views shared by the card-shaped intro screens, so one holder type serves every
 * fragment built on that card.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

/**
 * Views of the card-shaped intro screens (IntroFourFragment, QuestionMarkFragment): the card, its
 * next button, the close icon and the animation.
 */
public final class IntroCardBinding {
    public final FrameLayout root;
    public final FButton nextButton;
    public final ImageView closeIcon;
    public final LottieAnimationView animation;

    /**
     * Stores the four views exactly as passed; the caller is responsible for finding them in the
     * card's inflated layout.
     */
    public IntroCardBinding(FrameLayout root, FButton nextButton, ImageView closeIcon, LottieAnimationView animation) {
        this.root = root;
        this.nextButton = nextButton;
        this.closeIcon = closeIcon;
        this.animation = animation;
    }
}
