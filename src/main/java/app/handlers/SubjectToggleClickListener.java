/*
 * Click handler that toggles one subject's detail section on the exam budget screen. Each click
 * flips the container between visible and gone, updates the indicator through AppUtils for the new
 * state, and adds or removes the subject in the window's expandedSubjects set, keeping that set in
 * step with the container.
 */
package app.handlers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.ExamBudgetUiState;

import java.util.Set;

public final class SubjectToggleClickListener implements View.OnClickListener {

    public final LinearLayout container;
    public final TextView indicator;
    public final ExamBudgetUiState.Window window;
    public final String subject;

    @Override
    public final void onClick(View view) {
        // Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so the click
        // expands it.
        boolean expand = (container.getVisibility() != View.VISIBLE);
        container.setVisibility(expand ? View.VISIBLE : View.GONE);
        AppUtils.applyRtlBackLabel((TextView) indicator, expand);
        Set<String> expandedSet = window.expandedSubjects;
        if (expand) {
            // The set ignores duplicates, so adding a subject that is already there leaves it
            // unchanged.
            expandedSet.add(subject);
        } else {
            expandedSet.remove(subject);
        }
    }

    public SubjectToggleClickListener(LinearLayout container, TextView indicator, ExamBudgetUiState.Window window, String subject) {
        this.container = container;
        this.indicator = indicator;
        this.window = window;
        this.subject = subject;

    }
}
