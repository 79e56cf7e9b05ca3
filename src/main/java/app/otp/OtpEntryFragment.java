/*
 * Builds the name-entry screen of signup. It inflates the layout, checks that every required child
 * view is present, wraps them in a FragmentOtpEntryBinding and fetches the activity-scoped
 * ExamViewModel. Names already stored in the view model are written back into the fields and set
 * the starting validity flags and progress. Each field gets a focus listener that writes into a
 * one-element flag array, and that same array is handed, with this fragment and an index, to an
 * IdentityTextWatcher. Next copies the trimmed names into the view model and replaces the intro
 * frame with GradeSelectionFragment, keeping this screen on the back stack.
 */
package app.otp;

import app.binding.FragmentOtpEntryBinding;

import compat.ContextDrawables;

import app.match.ExamViewModel;

import views.ViewFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

/**
 * Second step of signup: collects first and last name, stores them in the view model and moves on
 * to GradeSelectionFragment. The Next button only advances once both names pass validation.
 */
public class OtpEntryFragment extends Fragment {

    /**
     * Assigned only once every required view has been found; the listeners below reach the views
     * through it.
     */
    public FragmentOtpEntryBinding binding;
    public ExamViewModel viewModel;
    /**
     * These flags gate the Next button. In this method they are set only from names prefilled from
     * the view model, and they are public, so code outside this method can also update them.
     */
    public boolean firstValid = false;
    public boolean secondValid = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        View view = inflater.inflate(2131558503, container, false);
        // Each required view is looked up in turn; a missing one ends in the exception below
        int missingId = 2131361922;
        FButton nextButton = (FButton) ViewFinder.find(view, 2131361922);
        if (nextButton != null) {
            missingId = 2131362118;
            EditText lastNameInput = (EditText) ViewFinder.find(view, 2131362118);
            if (lastNameInput != null) {
                missingId = 2131362121;
                EditText firstNameInput = (EditText) ViewFinder.find(view, 2131362121);
                if (firstNameInput != null) {
                    missingId = 2131362210;
                    ImageView backButton = (ImageView) ViewFinder.find(view, 2131362210);
                    if (backButton != null) {
                        missingId = 2131362308;
                        LottieAnimationView animationView = (LottieAnimationView) ViewFinder.find(view, 2131362308);
                        if (animationView != null) {
                            missingId = 2131362500;
                            ProgressBar progressBar = (ProgressBar) ViewFinder.find(view, 2131362500);
                            if (progressBar != null) {
                                missingId = 2131362828;
                                // This TextView is only checked for presence; it is not passed
                                // into the binding.
                                if ((TextView) ViewFinder.find(view, 2131362828) != null) {
                                    // The layout root is cast to FrameLayout and serves both as
                                    // the binding root and as the returned view.
                                    FrameLayout root = (FrameLayout) view;
                                    binding = new FragmentOtpEntryBinding(root, nextButton, lastNameInput, firstNameInput, backButton, animationView, progressBar);
                                    // Scoped to the activity, so other fragments of that activity
                                    // share this same ExamViewModel instance and the names stored
                                    // in it.
                                    viewModel = (ExamViewModel) new ViewModelProvider(requireActivity()).get(ExamViewModel.class);

                                    ((LottieAnimationView) binding.animationView).setAnimation("writing.json");
                                    // The button starts in the regular style and switches to the
                                    // demi-bold style only when both names start out valid.
                                    AppUtils.styleRegularButtonPrimary((FButton) binding.nextButton, requireContext());


                                    // A one-element array lets the lambda change a value that the
                                    // watcher attached below also holds; a plain local boolean
                                    // could not be reassigned inside the lambda.
                                    final boolean[] firstNameHasFocus = {false};
                                    ((EditText) binding.firstNameInput).setOnFocusChangeListener((v, hasFocus) -> {
                                        firstNameHasFocus[0] = hasFocus;
                                    });

                                    final boolean[] lastNameHasFocus = {false};
                                    ((EditText) binding.lastNameInput).setOnFocusChangeListener((v, hasFocus) -> {
                                        lastNameHasFocus[0] = hasFocus;
                                    });

                                    // Pre-fill name and set initial drawables if data exists in ViewModel
                                    if (viewModel.firstName != null && !viewModel.firstName.isEmpty()) {
                                        ((EditText) binding.firstNameInput).setCompoundDrawablesWithIntrinsicBounds(ContextDrawables.getDrawable(requireContext(), R.drawable.ic_check_green), null, null, null);
                                        ((EditText) binding.firstNameInput).setText(viewModel.firstName);
                                        // The check icon appears for any non-empty name, but
                                        // validity needs more than two characters. "Ali" (length
                                        // 3) counts as valid, while "Al" (length 2) shows the icon
                                        // yet leaves firstValid false.
                                        firstValid = viewModel.firstName.length() > 2;
                                    }
                                    if (viewModel.lastName != null && !viewModel.lastName.isEmpty()) {
                                        ((EditText) binding.lastNameInput).setCompoundDrawablesWithIntrinsicBounds(ContextDrawables.getDrawable(requireContext(), R.drawable.ic_check_green), null, null, null);
                                        ((EditText) binding.lastNameInput).setText(viewModel.lastName);
                                        secondValid = viewModel.lastName.length() > 2;
                                    }
                                    // The progress bar shows 25 and the button takes the demi-bold
                                    // style only when both prefilled names are valid; otherwise
                                    // both keep their defaults.
                                    if (firstValid && secondValid) {
                                        ((ProgressBar) binding.progressBar).setProgressDrawable(getContext().getDrawable(R.drawable.rounded_progress_bar));
                                        ((ProgressBar) binding.progressBar).setProgress(25);
                                        AppUtils.styleDemiBoldButtonPrimary((FButton) binding.nextButton, requireContext());
                                    }

                                    ((ImageView) binding.backButton).setOnClickListener(v -> requireActivity().onBackPressed());

                                    ((FButton) binding.nextButton).setOnClickListener(v -> {
                                        // The typed text is trimmed before it is stored, but the
                                        // check below relies on the flags, not on this trimmed
                                        // text.
                                        String firstName = ((EditText) binding.firstNameInput).getText().toString().trim();
                                        String lastName = ((EditText) binding.lastNameInput).getText().toString().trim();

                                        // If either flag is false, the click does nothing and
                                        // shows no message.
                                        if (firstValid && secondValid) {
                                            viewModel.firstName = firstName;
                                            viewModel.lastName = lastName;

                                            GradeSelectionFragment otpRequestFragment = new GradeSelectionFragment();
                                            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

                                            // Replacing the intro frame and adding the transaction
                                            // to the back stack means Back pops
                                            // GradeSelectionFragment and restores this screen with
                                            // the pop animations.
                                            fragmentManager.beginTransaction()
                                                    .setCustomAnimations(
                                                            R.anim.slide_in_right,  // enter
                                                            R.anim.slide_out_left,  // exit
                                                            R.anim.slide_in_left,   // popEnter on back
                                                            R.anim.slide_out_right  // popExit on back
                                                    )
                                                    .replace(R.id.introFrame, otpRequestFragment)
                                                    .addToBackStack(null)
                                                    .commit();

                                        }
                                    });


                                    ((EditText) binding.firstNameInput).addTextChangedListener(new IdentityTextWatcher(this, firstNameHasFocus, 0));

                                    ((EditText) binding.lastNameInput).addTextChangedListener(new IdentityTextWatcher(this, lastNameHasFocus, 1));

                                    // The root is returned only after all listeners and watchers
                                    // are attached.
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached as soon as any lookup above fails. The stored id is resolved to its
        // resource name so the exception names the absent view.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

}
