/*
 * Decides whether the user may change the selection in a choice group, looking options up by id
 * within the group's option list.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.ExamBudgetResponse;

public abstract class ChoiceGroups {

    public static boolean isChoiceChangeable(ExamBudgetResponse.ChoiceGroup group,
                                             String optionId,
                                             boolean pendingGroup) {
        // Nothing can change outside a pending group.
        if (group == null || !pendingGroup) return false;
        // A null option id means clearing the choice, which is allowed only when something is
        // currently selected.
        if (optionId == null) return group.selected_option_id != null;

        ExamBudgetResponse.ChoiceOption option = findChoiceOption(group, optionId);
        // The option must exist and be available. Picking a different option is allowed, and
        // re-picking the selected option is allowed while its selection_status is anything other
        // than "selected".
        return option != null
                && option.available
                && (!optionId.equals(group.selected_option_id) || !"selected".equals(group.selection_status));
    }

    public static ExamBudgetResponse.ChoiceOption findChoiceOption(ExamBudgetResponse.ChoiceGroup group,
                                                                   String optionId) {
        // Null inputs or no match give null, and with duplicate ids the first match wins.
        if (group == null || group.options == null || optionId == null) {
            return null;
        }
        for (ExamBudgetResponse.ChoiceOption option : group.options) {
            if (optionId.equals(option.id)) {
                return option;
            }
        }
        return null;
    }
}
