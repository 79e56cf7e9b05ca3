/*
 * Holds the grade step's views as final fields so the fragment can reach them after a single
 * lookup. The caller finds every view and passes it in, and the constructor stores each one as
 * given, with no search, cast or check of its own.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

/** Views of the grade step of signup (fragment_grade_selection). */
public final class FragmentGradeSelectionBinding {
    public final FrameLayout root;
    public final FButton continueButton;
    public final LinearLayout optionList;
    public final ImageView backButton;
    public final LottieAnimationView animationView;
    public final ProgressBar progressBar;

    /**
     * No argument is checked, so a null passed for any view stays null in its field until the
     * first caller that touches it.
     */
    public FragmentGradeSelectionBinding(FrameLayout root, FButton continueButton, LinearLayout optionList,
                                         ImageView backButton, LottieAnimationView animationView, ProgressBar progressBar) {
        this.root = root;
        this.continueButton = continueButton;
        this.optionList = optionList;
        this.backButton = backButton;
        this.animationView = animationView;
        this.progressBar = progressBar;
    }
}
