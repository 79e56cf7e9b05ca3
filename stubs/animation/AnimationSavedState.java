// Stand-in for lottie's LottieAnimationView.SavedState (package-private in the served lottie):
// the parent's state and the animation's name, progress and repeat settings.
package animation;

import android.os.Parcel;
import android.view.AbsSavedState;

public final class AnimationSavedState extends AbsSavedState {
    public String animationName;
    public float progress;
    public boolean isAnimating;
    public String imageAssetsFolder;
    public int repeatMode;
    public int repeatCount;

    /**
     * Only the parent state is read here, so the fields stay at their defaults; lottie's
     * SavedState also reads the name, progress, flags and repeat settings.
     */
    public AnimationSavedState(Parcel in) {
        super(in);
    }
}
