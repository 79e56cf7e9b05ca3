/*
 * Holds the matchmaking screen's six views as final fields, so the fragment finds them once and
 * then reads them from this object.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

/** Views of fragment_matchmaking, in the order MatchmakingFragment finds them. */
public final class MatchmakingBinding {
    public final RelativeLayout root;
    public final FButton cancelButton;
    public final ImageView backButton;
    public final LottieAnimationView animationView;
    public final RelativeLayout contentContainer;
    public final TextView statusText;

    /**
     * Arguments are stored as given with no check; the two RelativeLayouts, root and
     * contentContainer, share a type and would compile if swapped.
     */
    public MatchmakingBinding(RelativeLayout root, FButton cancelButton, ImageView backButton,
                              LottieAnimationView animationView, RelativeLayout contentContainer,
                              TextView statusText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.backButton = backButton;
        this.animationView = animationView;
        this.contentContainer = contentContainer;
        this.statusText = statusText;
    }
}
