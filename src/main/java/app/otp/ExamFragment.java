/*
 * Shows the exam list from ExamViewModel. onCreateView checks the required views, binds them,
 * disables the continue button and wires three click actions through ExamClickListener. It then
 * observes exams, loading and message with ExamStateObserver and calls loadExams last.
 * updateSelectionState syncs each option row with viewModel.selectedExamKey and gates the button,
 * and updateStatusText drives the status line. onDestroyView nulls binding, so both update methods
 * depend on the view still existing.
 */
package app.otp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bindings.FragmentExamBinding;

import com.airbnb.lottie.LottieAnimationView;

import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;

import app.api.callback.HomeRepository;

import support.ModelProvider;

import app.match.ExamViewModel;

import views.ViewFinder;

public class ExamFragment extends Fragment {
    public ExamViewModel viewModel;
    /**
     * When true, the continue button stays disabled even if a matching item exists.
     */
    public boolean busy;
    public FragmentExamBinding binding;
    /**
     * Its emptiness decides whether the status line shows, and its elements are tested with
     * ExamMatchPredicate to decide whether the button is enabled.
     */
    public final ArrayList items = new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated against the container without attaching, so the root's layout parameters come
        // from the container and the fragment system adds the view itself.
        View view = layoutInflater.inflate(2131558508, viewGroup, false);
        // Required children are looked up in turn; missingId names the one that was not found.
        int missingId = 2131361922;
        FButton button = (FButton) ViewFinder.find(view, 2131361922);
        if (button != null) {
            missingId = 2131362127;
            LinearLayout optionList = (LinearLayout) ViewFinder.find(view, 2131362127);
            if (optionList != null) {
                missingId = 2131362130;
                TextView statusText = (TextView) ViewFinder.find(view, 2131362130);
                if (statusText != null) {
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
                                if ((TextView) ViewFinder.find(view, 2131362828) != null) {
                                    // The root must be a FrameLayout, and the text view checked
                                    // just above is not kept in the binding.
                                    binding = new FragmentExamBinding((FrameLayout) view, button, optionList, statusText, image, animation, progress);
                                    ExamViewModel model = (ExamViewModel) new ModelProvider(requireActivity()).get(ExamViewModel.class);
                                    viewModel = model;
                                    Context context = requireContext();
                                    if (model.repository == null) {
                                        // The repository is created only when the shared model
                                        // lacks one, so a repository set up by
                                        // AcademicFieldsFragment is reused.
                                        model.repository = new HomeRepository(context);
                                    }
                                    ((LottieAnimationView) binding.animation).setAnimation("writing.json");
                                    AppUtils.styleRegularButtonPrimary((FButton) binding.button, requireContext());
                                    ((FButton) binding.button).setEnabled(false);
                                    ((ImageView) binding.image).setOnClickListener(new ExamClickListener(this, 0));
                                    ((TextView) binding.statusText).setOnClickListener(new ExamClickListener(this, 1));
                                    ((FButton) binding.button).setOnClickListener(new ExamClickListener(this, 2));
                                    // All three observers are bound to the view lifecycle owner,
                                    // and action 0, 1 or 2 selects which LiveData each one
                                    // handles.
                                    viewModel.exams.observe(getViewLifecycleOwner(), new ExamStateObserver(this, 0));
                                    viewModel.loading.observe(getViewLifecycleOwner(), new ExamStateObserver(this, 1));
                                    viewModel.message.observe(getViewLifecycleOwner(), new ExamStateObserver(this, 2));
                                    viewModel.loadExams();
                                    return (FrameLayout) binding.root;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing binding means updateStatusText returns early after the view is gone.
        // updateSelectionState has no such check, so it must only run while the view exists.
        binding = null;
    }

    public final void updateSelectionState() {
        // Each child of the option list must carry a non-null tag, because getTag().equals is
        // called on it. Each child must also contain R.id.radio_exam.
        for (int i = 0; i < ((LinearLayout) binding.optionList).getChildCount(); i++) {
            View option = ((LinearLayout) binding.optionList).getChildAt(i);
            // A row is selected only when its tag equals viewModel.selectedExamKey, so at most the
            // rows sharing that key are highlighted and their radios checked.
            boolean selected = option.getTag().equals(viewModel.selectedExamKey);
            option.setSelected(selected);
            option.setBackgroundResource(selected ? R.drawable.bg_item_selected : R.drawable.bg_item_normal);
            RadioButton radio = option.findViewById(R.id.radio_exam);
            radio.setChecked(selected);
        }
        ((FButton) binding.button).setEnabled(items.stream().anyMatch(new ExamMatchPredicate(0, this)) && !busy);
        if (items.stream().anyMatch(new ExamMatchPredicate(0, this)) && !busy)
            AppUtils.styleDemiBoldButtonPrimary((FButton) binding.button, requireContext());
        else AppUtils.styleRegularButtonPrimary((FButton) binding.button, requireContext());
    }

    public final void updateStatusText() {
        if (binding == null) return;
        // Boolean.TRUE.equals treats a null loading value as not loading.
        boolean loading = Boolean.TRUE.equals(viewModel.loading.getValue());
        String error = (String) viewModel.message.getValue();
        ((TextView) binding.statusText).setVisibility(loading || error != null || items.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) binding.statusText).setText(loading ? "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0622\u0632\u0645\u0648\u0646\u200c\u0647\u0627\u2026" : error != null ? error : items.isEmpty() ? "\u0641\u0639\u0644\u0627\u064b \u0622\u0632\u0645\u0648\u0646\u06cc \u0628\u0631\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0641\u0639\u0627\u0644 \u0646\u06cc\u0633\u062a. \u0628\u0631\u0627\u06cc \u0628\u0631\u0631\u0633\u06cc \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0632\u0646." : "\u0641\u0639\u0644\u0627\u064b \u0622\u0632\u0645\u0648\u0646\u06cc \u0628\u0631\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u0641\u0639\u0627\u0644 \u0646\u06cc\u0633\u062a. \u0628\u0631\u0627\u06cc \u0628\u0631\u0631\u0633\u06cc \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0632\u0646.");
    }
}
