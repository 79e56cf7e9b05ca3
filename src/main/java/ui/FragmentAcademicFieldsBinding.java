/*
 * Holds the views of one inflated layout as final fields filled once by the constructor; nothing
 * here inflates or binds. The second progress field aliases the first, so code reading either name
 * sees the same ProgressBar.
 */
package ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

/** Views of the academic-field step of signup (fragment_academic_fields). */
public final class FragmentAcademicFieldsBinding {
    public final RelativeLayout root;
    public final Button firstOption;
    public final FButton button;
    public final Button thirdOption;
    public final Button secondOption;
    public final ImageView image;
    public final LottieAnimationView animation;
    public final ProgressBar progress;
    /** The same bar as progress, under the name the option listener uses. */
    public final ProgressBar progressBar;

    /**
     * Parameter order differs from field layout: button comes second, after firstOption, and the
     * options arrive as first, third, second. Callers must pass views in this order.
     */
    public FragmentAcademicFieldsBinding(RelativeLayout root, Button firstOption, FButton button, Button thirdOption,
                                         Button secondOption, ImageView image, LottieAnimationView animation,
                                         ProgressBar progress) {
        this.root = root;
        this.firstOption = firstOption;
        this.button = button;
        this.thirdOption = thirdOption;
        this.secondOption = secondOption;
        this.image = image;
        this.animation = animation;
        this.progress = progress;
        // Both fields point at the one bar, so hiding or updating it through either name affects
        // the other.
        this.progressBar = progress;
    }
}
