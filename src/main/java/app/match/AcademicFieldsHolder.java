/*
 * Keeps a reference to one ExamViewModel.
 */
package app.match;

public final class AcademicFieldsHolder {
    public final ExamViewModel viewModel;

    public AcademicFieldsHolder(ExamViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
