/*
 * Keeps the first intro screen's four views in final fields, filled once by whoever inflated and
 * searched the layout.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

/**
 * Views of the first intro screen (IntroOneFragment): the root, the button that moves on, the
 * image that goes back and the intro animation.
 */
public final class FragmentIntroOneBinding {
    public final RelativeLayout root;
    public final FButton button;
    public final ImageView image;
    public final LottieAnimationView animation;

    /**
     * Each view is stored as given; nothing here looks anything up, so every argument must already
     * come from the same inflated root.
     */
    public FragmentIntroOneBinding(RelativeLayout root, FButton button, ImageView image, LottieAnimationView animation) {
        this.root = root;
        this.button = button;
        this.image = image;
        this.animation = animation;
    }
}
