/*
 * Handles a new pick in one exam budget choice group. It maps the checked radio id to an option id
 * and stores it in the shared one-element arrays. It then saves or removes a draft for the group
 * in the activity's UI state. Finally it updates the notice and the submit button's label, enabled
 * state and opacity.
 */
package app.handlers;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlenor.android.util.ChoiceGroups;
import com.fenlenor.android.util.ExamBudgetUiState;
import com.fenlenor.android.view.activity.ExamBudgetActivity;

import info.hoang8f.widget.FButton;

import java.util.HashMap;

/**
 * RadioGroup.OnCheckedChangeListener for exam budget choice group cards.
 * Records the picked option, updates the stored draft and refreshes the
 * notice text and the submit button.
 */
public final class ChoiceCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final ExamBudgetActivity activity;
    /**
     * Maps radio button ids to option ids; an id missing from this map makes the callback do
     * nothing.
     */
    public final HashMap optionLabels;
    /**
     * One-element arrays used as mutable cells. Whoever passed them in sees the flag and selection
     * this listener writes.
     */
    public final boolean[] touched;
    public final String[] selection;
    public final TextView warningView;
    public final com.fenlenor.android.model.ExamBudgetResponse response;
    public final com.fenlenor.android.model.ExamBudgetResponse.RouteChoices routeChoices;
    public final com.fenlenor.android.model.ExamBudgetResponse.ChoiceGroup choiceGroup;
    public final TextView noticeView;
    public final FButton submitButton;

    public ChoiceCheckedListener(ExamBudgetActivity activity, HashMap optionLabels,
                                 boolean[] touched, String[] selection, TextView warningView,
                                 com.fenlenor.android.model.ExamBudgetResponse response,
                                 com.fenlenor.android.model.ExamBudgetResponse.RouteChoices routeChoices,
                                 com.fenlenor.android.model.ExamBudgetResponse.ChoiceGroup choiceGroup,
                                 TextView noticeView, FButton submitButton) {
        this.activity = activity;
        this.optionLabels = optionLabels;
        this.touched = touched;
        this.selection = selection;
        this.warningView = warningView;
        this.response = response;
        this.routeChoices = routeChoices;
        this.choiceGroup = choiceGroup;
        this.noticeView = noticeView;
        this.submitButton = submitButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ExamBudgetActivity activity = this.activity;
        // A checked id that is not in the map, such as the -1 that RadioGroup reports when its
        // check is cleared, leaves the selection and draft state unchanged.
        if (!optionLabels.containsKey(checkedId)) {
            return;
        }
        touched[0] = true;
        selection[0] = (String) optionLabels.get(checkedId);
        // 8 is View.GONE, so the warning is hidden once the user makes a valid pick.
        warningView.setVisibility(8);
        ExamBudgetUiState state = activity.uiState;
        String examWindowId = response.exam.exam_window_id;
        String revision = routeChoices.revision;
        String draftOptionId = selection[0];
        // Groups without an id cannot be keyed in the drafts map, so draft storage is skipped; the
        // notice and button below are still updated.
        if (choiceGroup.id != null) {
            if (!ChoiceGroups.isChoiceChangeable(choiceGroup, draftOptionId, true)) {
                // When the pick cannot be changed, any earlier draft for this group is removed, so
                // no stale draft survives.
                ExamBudgetUiState.Window.draftsOf(state.windowFor(examWindowId)).remove(choiceGroup.id);
            } else {
                // The draft keeps the route revision, the option already stored on the group and
                // the new pick together.
                ExamBudgetUiState.Window.draftsOf(state.windowFor(examWindowId))
                        .put(choiceGroup.id, new ExamBudgetUiState.Draft(revision,
                                choiceGroup.selected_option_id, draftOptionId));
            }
        }
        boolean locked = !ChoiceGroups.isChoiceChangeable(choiceGroup, selection[0], true);
        noticeView.setText("پیش\u200cنویس ذخیره نشده؛ انتخاب ثبت\u200cشده هنوز تغییر نکرده است.");
        // The notice is visible (0) only while the pick counts as changeable, meaning an unsaved
        // draft differs from the recorded choice.
        noticeView.setVisibility(locked ? 8 : 0);
        // A null option id gives the label for saving a cleared choice; any other option id gives
        // the plain submit label.
        submitButton.setText(selection[0] == null ? "ذخیره\u0654 حذف انتخاب" : "ثبت انتخاب");
        // touched[0] is always true at this point. The button is enabled only when input is not
        // locked and the pick is changeable, and it is dimmed to half opacity when disabled.
        boolean submittable = !activity.inputLocked
                && ChoiceGroups.isChoiceChangeable(choiceGroup, selection[0], touched[0]);
        submitButton.setEnabled(submittable);
        submitButton.setAlpha(submittable ? 1.0f : 0.5f);
    }
}
