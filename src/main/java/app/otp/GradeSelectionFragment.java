/*
 * Builds the grade step from the activity-scoped ExamViewModel. onCreateView wires the views and
 * listeners, observes gradeLevels and errorMessage, then starts the grade-levels request, whose
 * callback gets the view model through GradeLevelsHolder. Each list that arrives goes to
 * showLevels, which rebuilds one button per level and restores a choice whose key matches
 * selectedGradeKey; updateButtonStyles then paints the selection. Option taps go to
 * ActionClickListener kind 10, and back and continue go to GradeItemClickListener kinds 0 and 1.
 * binding is cleared in onDestroyView, so every later path checks it first.
 */
package app.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;
import com.fenlenor.android.model.GradeLevelsResponse;
import com.fenlenor.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.api.callback.GradeLevelsCallback;
import app.api.callback.HomeRepository;
import app.binding.FragmentGradeSelectionBinding;
import app.handlers.ActionClickListener;
import app.match.ExamViewModel;
import app.match.GradeLevelsHolder;
import info.hoang8f.widget.FButton;

/**
 * Grade step of signup: lists the grade levels from the server, one button each; the chosen one
 * (ActionClickListener kind 10) is kept in selectedIndex and GradeItemClickListener moves on to
 * the academic fields with its key.
 */
public class GradeSelectionFragment extends Fragment {
    /**
     * Null between onDestroyView and the next onCreateView; showLevels and updateButtonStyles
     * return early in that gap.
     */
    public FragmentGradeSelectionBinding binding;
    /**
     * Scoped to the host activity, so its repository and selectedGradeKey outlive this fragment's
     * view.
     */
    public ExamViewModel viewModel;
    /**
     * Mirrors the last list shown: button i in optionList was built from items.get(i) and carries
     * index i to its ActionClickListener.
     */
    public final ArrayList<GradeLevelsResponse.GradeLevel> items = new ArrayList<>();
    /** -1 while no grade is chosen; the continue button checks for it. */
    public int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grade_selection, container, false);
        // The root is cast to FrameLayout, so the layout's root must be one, and each found view
        // must match the constructor's parameter order.
        binding = new FragmentGradeSelectionBinding((FrameLayout) view,
                (FButton) view.findViewById(R.id.summary_continue_button),
                (LinearLayout) view.findViewById(R.id.grade_option_list),
                (ImageView) view.findViewById(R.id.otp_back),
                (LottieAnimationView) view.findViewById(R.id.lottie_animation),
                (ProgressBar) view.findViewById(R.id.review_progress));
        // Using requireActivity as the owner returns the activity's instance, which is the same
        // object for every fragment of that activity asking for ExamViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(ExamViewModel.class);
        // The repository is created once per view model; a later visit to this step reuses the one
        // already set.
        if (viewModel.repository == null) {
            viewModel.repository = new HomeRepository(requireContext());
        }
        binding.animationView.setAnimation("writing.json");
        // Fixed value 25 for this step; the bar's maximum decides what share of it is filled.
        binding.progressBar.setProgress(25);
        // Starts in the regular style; showLevels switches it to the demi-bold style when it
        // restores an earlier choice.
        AppUtils.styleRegularButtonPrimary(binding.continueButton, requireContext());
        binding.backButton.setOnClickListener(new GradeItemClickListener(this, 0));
        binding.continueButton.setOnClickListener(new GradeItemClickListener(this, 1));
        // Observing with the view lifecycle owner ends the observation in onDestroyView, and
        // LiveData hands a new observer its latest value, so a recreated view redraws the list at
        // once.
        viewModel.gradeLevels.observe(getViewLifecycleOwner(), levels -> showLevels((List) levels));
        // Null or empty messages are skipped, so clearing the error shows no toast.
        viewModel.errorMessage.observe(getViewLifecycleOwner(), message -> {
            if (message != null && !((String) message).isEmpty()) {
                Toast.makeText(requireContext(), (String) message, Toast.LENGTH_LONG).show();
            }
        });
        // Sent on every view creation, even when gradeLevels already holds a list; the reply
        // arrives through GradeLevelsCallback.
        viewModel.repository.api.getGradeLevels().enqueue(new GradeLevelsCallback(new GradeLevelsHolder(viewModel)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, so dropping the binding stops late observer
        // work from touching a destroyed layout.
        binding = null;
    }

    /** One button per grade level; an earlier choice (kept in the view model) stays selected. */
    private void showLevels(List<GradeLevelsResponse.GradeLevel> levels) {
        if (binding == null) return;
        // items is rebuilt from scratch so its indices match the new buttons; a null list leaves
        // it empty and the option list bare.
        items.clear();
        if (levels != null) items.addAll(levels);
        binding.optionList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Button option = new Button(requireContext());
            option.setText(items.get(i).title);
            // Kind 10 with index i; the listener gets this fragment and the button's position.
            option.setOnClickListener(new ActionClickListener(this, i, 10));
            binding.optionList.addView(option);
            // equals is called on the item's key, so a null selectedGradeKey never matches.
            // Example: levels keyed a, b, c with selectedGradeKey b set selectedIndex to 1.
            if (items.get(i).key != null && items.get(i).key.equals(viewModel.selectedGradeKey)) {
                selectedIndex = i;
                AppUtils.styleDemiBoldButtonPrimary(binding.continueButton, requireContext());
            }
        }
        // Runs after the loop, so the restored index is painted across all the new buttons in one
        // pass.
        updateButtonStyles();
    }

    /** Only the button at selectedIndex gets the selected look. */
    public final void updateButtonStyles() {
        if (binding == null) return;
        for (int i = 0; i < binding.optionList.getChildCount(); i++) {
            Button option = (Button) binding.optionList.getChildAt(i);
            // With selectedIndex at -1, no button matches and all get the normal look.
            boolean selected = i == selectedIndex;
            option.setBackgroundResource(selected ? R.drawable.bg_item_selected : R.drawable.bg_item_normal);
            option.setTextColor(getResources().getColor(selected ? R.color.green_500 : R.color.wb_500));
        }
    }
}
