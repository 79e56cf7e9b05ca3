/*
 * Holds three views, set once in the constructor; it has no callback methods.
 */
package callbacks;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/** Views of the streak loading screen (LoadingFragment): its root, animation and message. */
public final class ApiCallback {
    public final RelativeLayout root;
    public final LottieAnimationView animation;
    public final TextView message;

    public ApiCallback(RelativeLayout root, LottieAnimationView animation, TextView message) {
        this.root = root;
        this.animation = animation;
        this.message = message;
    }
}
