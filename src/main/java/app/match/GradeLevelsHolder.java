/*
 * Keeps a reference to one ExamViewModel.
 */
package app.match;

public final class GradeLevelsHolder {
    public final ExamViewModel viewModel;

    public GradeLevelsHolder(ExamViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
