/*
 * Helpers for the exam budget gate: a count formatter that turns null and negative counts into
 * zero, and a builder that lists the string ids of the gate messages in display order.
 */
package com.fenlenor.android.view.dialog.catalog;

import com.fenlenor.android.R;
import com.fenlenor.android.model.ExamBudgetResponse;

import format.TextFormat;

import java.util.ArrayList;

public abstract class ReadinessMessages {

    public static String formatCount(final Integer count) {
        return TextFormat.formatNumber(Math.max(0, count == null ? 0 : count));
    }

    public static ArrayList<Integer> buildReadinessMessageIds(
            final ExamBudgetResponse.ReadinessEvidence evidence,
            final boolean hasLimitedScope,
            final boolean budgetsComplete,
            final boolean hasPersonalBudget) {
        final ArrayList<Integer> messageIds = new ArrayList<>();
        // The order is fixed: missing personal budget, missing scans (always added), limited
        // scope, then missing budgets. For example, an incomplete personal budget, no limited
        // scope and incomplete budgets give three ids. A null personal_budget_complete adds
        // nothing.
        if (hasPersonalBudget && evidence != null && Boolean.FALSE.equals(evidence.personal_budget_complete)) {
            messageIds.add(R.string.exam_budget_gate_message_missing_personal_budget);
        }
        messageIds.add(R.string.exam_budget_gate_message_missing_scans);
        if (hasLimitedScope && evidence != null && evidence.limited_scope_concepts != null
                && evidence.limited_scope_concepts > 0) {
            messageIds.add(R.string.exam_budget_gate_message_limited_scope);
        }
        if (!budgetsComplete) messageIds.add(R.string.exam_budget_gate_message_missing_budgets);
        return messageIds;
    }
}
