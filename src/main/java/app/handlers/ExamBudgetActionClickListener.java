/*
 * Click handler for the exam budget screen whose action is picked by a mode fixed at construction:
 * mode 0 asks the activity to show its leave dialog, and every other mode asks it to load the exam
 * budget again.
 */
package app.handlers;

import android.view.View;

import com.fenlenor.android.view.activity.ExamBudgetActivity;

public final class ExamBudgetActionClickListener implements View.OnClickListener {

    public final int mode;

    public final ExamBudgetActivity activity;

    @Override
    public final void onClick(View view) {
        ExamBudgetActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.showLeaveDialog();
                return;
            }
            default: {
                activity.loadExamBudget();
                return;
            }
        }
    }

    public ExamBudgetActionClickListener(com.fenlenor.android.view.activity.ExamBudgetActivity examBudgetActivity, int i) {
        this.mode = i;
        this.activity = examBudgetActivity;

    }
}
