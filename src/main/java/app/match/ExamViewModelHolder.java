/*
 * Snapshot of one exam-availability request: the ExamViewModel, its request number, and the field
 * and grade keys.
 */
package app.match;

public final class ExamViewModelHolder {
    public final ExamViewModel owner;
    public final int version;
    public final String keyA;
    public final String keyB;

    public ExamViewModelHolder(ExamViewModel owner, int version, String keyA, String keyB) {
        this.owner = owner;
        this.version = version;
        this.keyA = keyA;
        this.keyB = keyB;
    }

    /**
     * True only if no newer request started and both keys are unchanged; for example, version 3
     * once the counter reaches 4 gives false.
     */
    public boolean matches() {
        ExamViewModel vm = this.owner;
        return this.version == vm.requestCounter &&
               this.keyA.equals(vm.selectedFieldKey) &&
               this.keyB.equals(vm.selectedGradeKey);
    }
}
