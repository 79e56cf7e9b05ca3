/*
 * Wraps one fixed StudyFragment action, chosen by mode, as a Runnable so it can be posted or
 * handed to retry prompts and dialogs. Mode 3 and the default both finish the activity only while
 * the fragment is attached. Mode 6 has no such check and relies on running while the fragment is
 * attached.
 */
package app.practice;

public final class PracticeRunnable implements Runnable {
    public final int mode;
    public final StudyFragment fragment;

    public PracticeRunnable(StudyFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        final StudyFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                
                fragment.showNarration();
                return;
            case 1:
                
                fragment.startLearningSession();
                return;
            case 2:
                
                fragment.submitPendingAnswer();
                return;
            case 3:
                if (fragment.isAdded()) {
                fragment.requireActivity().finish();}
                return;
            case 4:
                // A null binding means the view is destroyed, so the scroll to the top is skipped.
                if (fragment.binding != null) {
                fragment.binding.scrollView.smoothScrollTo(
                        0, 0);}
                return;
            case 5:
                
                // Mode 5 is the action that the save-failure retry prompts run.
                fragment.resubmitPending();
                return;
            case 6:
                
                fragment.requireActivity().finish();
                return;
            case 7:
                StudyFragment.startSession(fragment);
                return;
            case 8:
                
                fragment.completeWorkedExample();
                return;
            default:
                if (fragment.isAdded()) {
                fragment.requireActivity().finish();}
                return;
        }
    }
}
