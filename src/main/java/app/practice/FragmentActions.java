/*
 * Wraps deferred PracticeFragment actions as a Runnable selected by an action code, so dialogs and
 * error views can take a callback without holding the logic themselves. Codes 1, 3 and 7 always
 * finish the activity, and code 4 does so only while the fragment is attached. The other codes
 * reload, resubmit, start a new session, scroll to the top, submit, or send the home decision.
 */
package app.practice;

public final class FragmentActions implements Runnable {

    public final int action;
    public final PracticeFragment fragment;

    public FragmentActions(PracticeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PracticeFragment fragment = this.fragment;

        switch (action) {
            case 0:
                // Retry reloads the current session when its id is known; with no id there is
                // nothing to reload, so the activity closes.
                if (fragment.session != null && fragment.session.practice_session_id != null) {
                    fragment.loadSession(fragment.session.practice_session_id);
                } else {
                    fragment.requireActivity().finish();
                }
                break;
            case 1:
                fragment.requireActivity().finish();
                break;
            case 2:
                fragment.submitPendingAnswer();
                break;
            case 3:
                fragment.requireActivity().finish();
                break;
            case 4:
                if (fragment.isAdded())
                    fragment.requireActivity().finish();
                break;
            case 5:
                fragment.startNewSession();
                break;
            case 6:
                // If the binding is null, the scroll is skipped.
                if (fragment.binding != null)
                    fragment.binding.scrollView.smoothScrollTo(0, 0);
                break;
            case 7:
                fragment.requireActivity().finish();
                break;
            case 8:
                fragment.submitAnswer();
                break;
            default:
                fragment.sendHomeDecision();
                break;
        }
    }
}
