/*
 * Holds seven views of the exam step, each passed in already found. It looks nothing up and has no
 * behaviour.
 */
package bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

/** Views of the exam step of signup (fragment_exam). */
public final class FragmentExamBinding {
    public final FrameLayout root;
    public final FButton button;
    public final LinearLayout optionList;
    public final TextView statusText;
    public final ImageView image;
    public final LottieAnimationView animation;
    public final ProgressBar progress;

    /**
     * The argument order fixes which view each field names. The caller must pass them in this
     * order, and root must be a FrameLayout.
     */
    public FragmentExamBinding(FrameLayout root, FButton button, LinearLayout optionList, TextView statusText,
                               ImageView image, LottieAnimationView animation, ProgressBar progress) {
        this.root = root;
        this.button = button;
        this.optionList = optionList;
        this.statusText = statusText;
        this.image = image;
        this.animation = animation;
        this.progress = progress;
    }
}
