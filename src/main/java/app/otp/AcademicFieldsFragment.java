/*
 * Builds the field-choice screen: the layout is inflated, each required child is checked, and the
 * found views are bound, with the three option buttons hidden until data arrives. ExamViewModel
 * comes from ModelProvider on the hosting activity, and the repository is created only if the
 * model lacks one. ExamObserver action 0 fills the buttons from viewModel.academicFields and
 * restores selectedIndex, and action 1 shows viewModel.fieldsMessage. The request goes out last,
 * through repository.api and AcademicFieldsCallback, with the result handed to an
 * AcademicFieldsHolder that wraps the same view model. FieldChoiceClickListener handles the back
 * image and the continue button.
 */
package app.otp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import com.fenlenor.android.R;
import com.fenlenor.android.model.AcademicFieldsResponse;
import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;

import app.api.callback.AcademicFieldsCallback;
import app.api.callback.HomeRepository;

import support.ModelProvider;

import ui.FragmentAcademicFieldsBinding;

import app.match.AcademicFieldsHolder;
import app.match.ExamViewModel;

import views.ViewFinder;

public class AcademicFieldsFragment extends Fragment {
    /**
     * Assigned only after every required lookup in onCreateView has succeeded, so code reading it
     * runs after the view is built.
     */
    public FragmentAcademicFieldsBinding binding;
    /**
     * Emptied and refilled by ExamObserver on each academicFields emission, so it always mirrors
     * the latest list and never accumulates old entries.
     */
    public final ArrayList<AcademicFieldsResponse.AcademicField> items = new ArrayList<>();
    public ExamViewModel viewModel;
    /**
     * -1 means nothing is chosen; FieldChoiceClickListener refuses to continue while it is -1, and
     * ExamObserver sets it when a field's key equals viewModel.selectedFieldKey.
     */
    public int selectedIndex = -1;

    /**
     * Fixed at three slots, so at most three fields are ever shown no matter how many the list
     * holds.
     */
    public final Button[] optionButtons = new Button[3];

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container.
        View view = getLayoutInflater().inflate(2131558500, null, false);
        // Required children are looked up in turn; missingId names the one that was not found.
        int missingId = 2131361920;
        Button firstOption = (Button) ViewFinder.find(view, 2131361920);
        if (firstOption != null) {
            missingId = 2131361922;
            FButton button = (FButton) ViewFinder.find(view, 2131361922);
            if (button != null) {
                missingId = 2131361924;
                // The view found third becomes thirdOption and the one found fourth becomes
                // secondOption, which matters for the slot order set up below.
                Button thirdOption = (Button) ViewFinder.find(view, 2131361924);
                if (thirdOption != null) {
                    missingId = 2131361925;
                    Button secondOption = (Button) ViewFinder.find(view, 2131361925);
                    if (secondOption != null) {
                        missingId = 2131362210;
                        ImageView image = (ImageView) ViewFinder.find(view, 2131362210);
                        if (image != null) {
                            missingId = 2131362308;
                            LottieAnimationView animation = (LottieAnimationView) ViewFinder.find(view, 2131362308);
                            if (animation != null) {
                                missingId = 2131362500;
                                ProgressBar progress = (ProgressBar) ViewFinder.find(view, 2131362500);
                                if (progress != null) {
                                    missingId = 2131362828;
                                    // This text view only has to exist; it is not passed into the
                                    // binding.
                                    if ((TextView) ViewFinder.find(view, 2131362828) != null) {
                                        RelativeLayout layout = (RelativeLayout) view;
                                        binding = new FragmentAcademicFieldsBinding(layout, firstOption, button, thirdOption, secondOption, image, animation, progress);
                                        // ExamFragment obtains ExamViewModel the same way, through
                                        // ModelProvider on requireActivity(), and reads its
                                        // repository and selection fields too.
                                        ExamViewModel model = (ExamViewModel) new ModelProvider(requireActivity()).get(ExamViewModel.class);
                                        viewModel = model;
                                        Context context = requireContext();
                                        // The repository is created lazily, so if a model already
                                        // has one it is reused rather than replaced.
                                        if (model.repository == null) {
                                            model.repository = new HomeRepository(context);
                                        }
                                        AppUtils.styleRegularButtonPrimary((FButton) binding.button, requireContext());
                                        ((LottieAnimationView) binding.animation).setAnimation("writing.json");
                                        ((ImageView) binding.image).setOnClickListener(new FieldChoiceClickListener(this, 0));

                                        // Slot indexes are what ExamObserver pairs with list
                                        // positions and what selectedIndex refers to: slot 0 shows
                                        // the first field, slot 1 the second, slot 2 the third.
                                        optionButtons[0] = (Button) binding.firstOption;
                                        optionButtons[1] = (Button) binding.secondOption;
                                        optionButtons[2] = (Button) binding.thirdOption;

                                        // Every slot starts hidden, so with an empty or null list
                                        // no option is shown at all.
                                        for (Button btn : optionButtons)
                                            btn.setVisibility(View.GONE);

                                        // Both observers are tied to the view lifecycle owner;
                                        // action 0 handles the field list and action 1 toasts
                                        // messages.
                                        viewModel.academicFields.observe(getViewLifecycleOwner(), new ExamObserver(this, 0));
                                        viewModel.fieldsMessage.observe(getViewLifecycleOwner(), new ExamObserver(this, 1));
                                        ((FButton) binding.button).setOnClickListener(new FieldChoiceClickListener(this, 1));
                                        // The observers are already registered before the request
                                        // is enqueued, so a result posted to the view model has a
                                        // listener waiting.
                                        HomeRepository repository = viewModel.repository;
                                        if (repository != null) {
                                            AcademicFieldsHolder holder = new AcademicFieldsHolder(viewModel);
                                            repository.api.getAcademicFields().enqueue(new AcademicFieldsCallback(holder));
                                        }
                                        return layout;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id of the first absent child into a readable name for the
        // exception message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * The slot at selectedIndex gets the selected background and green text, and every other slot
     * gets the normal background and text colour. With selectedIndex -1 all three are drawn as
     * normal.
     */
    public final void updateButtonStyles() {
        for (int i = 0; i < optionButtons.length; i++) {
            Button btn = optionButtons[i];
            if (i == selectedIndex) {
                btn.setBackground(requireContext().getDrawable(R.drawable.bg_item_selected));
                btn.setTextColor(getResources().getColor(R.color.green_500));
            } else {
                btn.setBackground(requireContext().getDrawable(R.drawable.bg_item_normal));
                btn.setTextColor(getResources().getColor(R.color.wb_500));
            }
        }
    }

}
