/*
 * Stores the name step's views and publishes each one under two field names, so code written
 * against either naming reaches the same objects. Seven views come in and twelve fields go out.
 * Nothing is looked up or created here; the caller finds the views and this constructor only wires
 * the aliases.
 */
package app.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

/**
 * Views of the name step of signup (fragment_name_entry). IdentityTextWatcher names the same
 * views firstInput, secondInput, button, animation and progress.
 */
public final class FragmentOtpEntryBinding {
    public final FrameLayout root;
    public final FButton nextButton;
    public final FButton button;
    public final EditText lastNameInput;
    public final EditText secondInput;
    public final EditText firstNameInput;
    public final EditText firstInput;
    public final ImageView backButton;
    public final LottieAnimationView animationView;
    public final LottieAnimationView animation;
    public final ProgressBar progressBar;
    public final ProgressBar progress;

    /**
     * The pairs nextButton and button, animationView and animation, and progressBar and progress
     * are the same references, so a listener or visibility set through one name shows through the
     * other.
     */
    public FragmentOtpEntryBinding(FrameLayout root, FButton nextButton, EditText lastNameInput, EditText firstNameInput,
                                   ImageView backButton, LottieAnimationView animationView, ProgressBar progressBar) {
        this.root = root;
        this.nextButton = nextButton;
        this.button = nextButton;
        this.lastNameInput = lastNameInput;
        // The last name becomes secondInput and the first name firstInput; passing the two
        // EditTexts the other way round would compile and would swap what the two names read.
        this.secondInput = lastNameInput;
        this.firstNameInput = firstNameInput;
        this.firstInput = firstNameInput;
        this.backButton = backButton;
        this.animationView = animationView;
        this.animation = animationView;
        this.progressBar = progressBar;
        this.progress = progressBar;
    }
}
